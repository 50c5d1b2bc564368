/*
 * Presents the cart list: loadCart runs a PresenterActionWrapper view action only while a view is
 * attached, and store and interactor return the same object.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import app.deliveryaddress.PresenterActionWrapper
import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of the list of carts, one row for each vendor. Loading and deleting are view actions
 * that reach the server through [interactor].
 */
class ShoppingCartPresenter : BasePresenter<ShoppingCartView>() {
    val interactor = ShoppingCartInteractor()

    /**
     * The cart store the list is loaded from; the same interactor that deletes carts.
     */
    val store: ShoppingCartInteractor
        get() = interactor

    /**
     * Fetches the user's carts; the view gets the list, or the empty state on any failure.
     */
    fun loadCart() {
        // Nothing happens when no view is attached; the action is not queued for later.
        ifViewAttached(PresenterActionWrapper(this, 0))
    }

    /**
     * The base cleanup runs first, and then the pending disposables are disposed.
     */
    override fun destroy() {
        super.destroy()
        // Requests still running must not reach a closed screen.
        disposables?.dispose()
    }
}
