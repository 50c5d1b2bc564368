package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor

import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Presenter for StoreDetailRevampView; its interactors exist only between attachView and destroy,
 * so the nullable fields stay null before a view is attached.
 */
class StoreDetailRevampPresenter : BasePresenter<StoreDetailRevampView>() {

    var storeDetailInteractor: StoreDetailInteractor? = null
    var shoppingCartInteractor: ShoppingCartInteractor? = null
    var restaurantDetailInteractor: RestaurantDetailInteractor? = null
    var secondaryStoreDetailInteractor: StoreDetailInteractor? = null
    var cartObserver: ConsumerSingleObserver<*>? = null

    override fun destroy() {
        super.destroy()
        // Disposes the shared disposables after the base teardown, so requests still running
        // cannot call back into a destroyed view.
        disposables?.dispose()
    }

    override fun attachView(view: StoreDetailRevampView) {
        super.attachView(view)
        storeDetailInteractor = StoreDetailInteractor()
        shoppingCartInteractor = ShoppingCartInteractor()
        restaurantDetailInteractor = RestaurantDetailInteractor()
        // A second, separate StoreDetailInteractor, so its work is held apart from
        // storeDetailInteractor.
        secondaryStoreDetailInteractor = StoreDetailInteractor()
    }
}
