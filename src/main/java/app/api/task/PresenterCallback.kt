/*
 * The fields are set once by one of three constructors, each with a different argument order, so a
 * caller must pick the one meant for its kind. invoke then casts target to that kind's presenter.
 * Every kind other than 0 and 21 takes the store-search branch, and the two request kinds return
 * their request without subscribing it.
 */
package app.api.task

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import io.reactivex.Single

/**
 * One function shared by three presenters; [kind] fixes which one [target] is. Kinds 0 and 28
 * turn the access token into a request, kind 21 receives the answer of a cancelled order.
 */
class PresenterCallback : (Any?) -> Any? {
    /**
     * All four fields are read only in invoke, and first and second mean different things for each
     * kind.
     */
    val target: Any?
    val kind: Int
    val first: Any?
    val second: Any?

    /** Kind 0: the vendor id and the favourite action ("Add" or "Remove") in first and second. */
    constructor(target: Any?, kind: Int, first: Any?, second: Any?) {
        this.target = target
        this.kind = kind
        this.first = first
        this.second = second
    }

    /** Kind 21: the context and the device id travel with the order-detail presenter. */
    constructor(context: Any?, target: Any?, second: Any?, kind: Int) {
        this.target = target
        this.kind = kind
        this.first = context
        this.second = second
    }

    /** Kind 28: the presenter alone. */
    constructor(target: Any?, kind: Int) : this(target, kind, null, null)

    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                // value is the access token; the request follows the vendor's favourite state.
                val presenter = target as RestaurantDetailPresenter
                // The token, vendor id and action go in that order, and the returned request is
                // not subscribed here.
                presenter.interactor.restaurantRepository.makeVendorFavouriteUnFavourite(
                    value as String,
                    first as String?,
                    second as String?,
                    presenter.disposables,
                )
            }
            21 -> {
                // value is the server's answer to the cancellation; the screen reloads itself.
                val presenter = target as OrderHistoryDetailPresenter
                // The answer itself is not read, and the view is told only when one is attached.
                presenter.ifViewAttached(MvpBasePresenter.ViewAction<OrderHistoryDetailView> { view -> view.onOrderCancelled() })
                Unit
            }
            else -> {
                // The store search refreshes the user's server carts after a search page loads,
                // so the product rows show the quantities already in the cart.
                val presenter = target as StoreSearchPresenter
                // A presenter without an interactor gives no repository here.
                val repository = presenter.interactor?.shoppingCartRepository
                if (repository != null) {
                    repository.getCart(value as String, presenter.disposables)
                } else {
                    // Without a repository the chain still succeeds, with an empty list, as if the
                    // user had no carts.
                    Single.just(ArrayList<Any>())
                }
            }
        }
}
