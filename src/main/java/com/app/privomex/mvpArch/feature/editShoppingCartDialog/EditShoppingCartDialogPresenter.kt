/*
 * Gives the edit-cart screen two server requests. The repository of the shared cart-dialog
 * interactor builds both, and they come back to the caller as singles. Each call passes the token,
 * its payload and this presenter's disposables. destroy disposes that same container after the
 * base teardown.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogInteractor
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the edit-cart screen. Its requests are view actions that reach the server cart
 * through [interactor].
 */
class EditShoppingCartDialogPresenter : BasePresenter<EditShoppingCartDialogView>() {
    /**
     * The plain cart dialog's interactor, reused here; this presenter only reaches into its
     * repository.
     */
    val interactor = ShoppingCartDialogInteractor()

    /** Adds ("Add") or removes ("Remove") the item's favourite mark. */
    fun clearPreviousAndAddToCart(token: String, favouriteItem: FavouriteItem): SingleCreate<*> =
        interactor.repository.addToFavourites(token, favouriteItem, disposables)

    /** Puts the item, with its quantity and note, into the server cart. */
    fun addToCart(token: String, foodCart: FoodCart): SingleCreate<*> =
        interactor.repository.addFoodToCart(token, foodCart, disposables)

    override fun destroy() {
        super.destroy()
        // With a null container, nothing is disposed.
        disposables?.dispose()
    }
}
