/*
 * Lists what the add-to-cart dialog's presenter may ask of its screen: saving locally, optimistic
 * favourite flips and their undo, server answers and messages.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

/**
 * Contract of the dialog that adds one food item to the cart.
 */
interface ShoppingCartDialogView : BaseView {
    /** Saves the chosen quantity and note into the local cart. */
    fun saveCart()

    /** Flips the favourite flag of the shown item before the server answers. */
    fun toggleFavourite()

    fun showCartMessage(message: String)

    /**
     * Takes the server's answer to a favourite change; the answer may be null.
     */
    fun makeFoodFavouriteUnFavouriteSuccess(resp: GeneralSuccessResponse?)

    /** The server cart accepted the item; the local cart and the cart badge follow. */
    fun refreshCart()

    /** A favourite request failed; the optimistic flip is undone. */
    fun showFailure()
}
