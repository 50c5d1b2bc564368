/*
 * Presents the add-to-cart dialog; on destroy it runs the base cleanup, then disposes the pending
 * requests.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of the add-to-cart dialog. The add and favourite requests are view actions that reach
 * the server through [interactor].
 */
class ShoppingCartDialogPresenter : BasePresenter<ShoppingCartDialogView>() {
    val interactor = ShoppingCartDialogInteractor()

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
