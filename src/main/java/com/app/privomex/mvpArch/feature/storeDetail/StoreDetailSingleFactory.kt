/*
 * Turns a token into a Single that requests store details: it saves the token in a shared Ref and
 * wraps a request action in SingleCreate. The action gets the filters, the restaurant repository,
 * the token, the store slug, the coordinates and the presenter's disposables. Kind 0 reads the
 * activity presenter, and any other kind reads the fragment presenter. A null result means the
 * presenter had no restaurant detail interactor.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import io.reactivex.internal.operators.single.SingleCreate
import kotlin.jvm.internal.Ref
import app.cart.actions.RequestAction as StoreDetailSubscriber

class StoreDetailSingleFactory(private val jwtToken: Ref.ObjectRef<String>, private val presenter: BasePresenter<*>, private val storeSlug: String, private val latitude: Double, private val longitude: Double, private val filters: List<*>?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val revampPresenter = presenter as StoreDetailRevampPresenter
                val token = p1 as String
                // The token is stored in the Ref before the interactor check, so code sharing the
                // Ref sees the latest token even when null is returned.
                jwtToken.element = token
                val interactor = revampPresenter.restaurantDetailInteractor
                return if (interactor != null) {
                    // SingleCreate runs the action's subscribe logic once for each subscriber, so
                    // the request is made only when the returned Single is subscribed.
                    SingleCreate(StoreDetailSubscriber(filters, interactor.restaurantRepository, token, storeSlug, latitude, longitude, revampPresenter.disposables))
                } else {
                    null
                }
            }
            else -> {
                // Every non-zero kind takes this path and casts to the fragment presenter, so a
                // kind 0 object must be built with the activity presenter.
                val fragmentPresenter = presenter as StoreDetailRevampFragmentPresenter
                val token = p1 as String
                jwtToken.element = token
                val interactor = fragmentPresenter.restaurantDetailInteractor
                return if (interactor != null) {
                    SingleCreate(StoreDetailSubscriber(filters, interactor.restaurantRepository, token, storeSlug, latitude, longitude, fragmentPresenter.disposables))
                } else {
                    null
                }
            }
        }

    }
}
