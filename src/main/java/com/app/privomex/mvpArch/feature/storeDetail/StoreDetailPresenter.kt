/*
 * Holds the two interactors that the store screen's view actions reach through this presenter, and
 * ends its tracked requests when the presenter is destroyed.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor

/**
 * Presenter of the tabbed store screen (StoreDetailView). Its requests are the view actions the
 * screen hands to ifViewAttached (StoreDetailViewAction, StoreDetailLoadAction kind 0); this holds
 * their interactors.
 */
class StoreDetailPresenter : BasePresenter<StoreDetailView>() {
    val storeDetailInteractor = StoreDetailInteractor()
    val shoppingCartInteractor = ShoppingCartInteractor()

    /**
     * Subscriptions added to disposables are ended after the base teardown; a null set is skipped.
     */
    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
