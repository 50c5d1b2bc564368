/*
 * Keeps the two interactors that the screen's view actions read from it. It offers the
 * opening-hours request as a Single built by CheckoutRequestFunction of kind 1, and on destroy
 * disposes the shared disposables after the base cleanup.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.CheckoutRequestFunction
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import io.reactivex.Single

/**
 * Presenter of the restaurant screen. The requests themselves are the view actions that the
 * screen hands to ifViewAttached; this class holds the interactors they use.
 */
class RestaurantDetailPresenter : BasePresenter<RestaurantDetailView>() {
    val interactor = RestaurantDetailInteractor()
    val shoppingCartInteractor = ShoppingCartInteractor()

    /**
     * The vendor's opening hours, asked with the given token.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRestaurantDetail(vendorId: String, token: String): Single<List<VendorTimingDto>> =
        CheckoutRequestFunction(this, vendorId, 1).invoke(token) as Single<List<VendorTimingDto>>

    /**
     * The base cleanup runs first. Once disposed, the CompositeDisposable also disposes anything
     * added to it later, so late requests are cancelled at once.
     */
    override fun destroy() {
        super.destroy()
        // Requests still running must not reach a closed screen.
        disposables?.dispose()
    }
}
