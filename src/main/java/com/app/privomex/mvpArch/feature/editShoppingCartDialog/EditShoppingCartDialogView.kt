/*
 * Lists the callbacks that the edit-cart presenter's requests report to. A quantity change answers
 * with the server cart's lines or an error. A favourite toggle answers with the server's general
 * reply or a failure. Each add comes as a success and error pair, where the error callback carries
 * the thrown error and the message may be null.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse

/**
 * Contract of the screen that edits one menu item's quantity and note in the cart.
 */
interface EditShoppingCartDialogView : BaseView {
    /** A request of the screen ended, with either outcome. */
    fun onRequestCompleted()

    fun onRequestSuccess()

    fun showErrorMessage(message: String?)

    /** The server cart's lines after a quantity change. */
    fun showItems(items: List<*>?)

    fun showItemsError()

    fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?)

    fun makeFoodFavouriteUnFavouriteFailure()

    /** The favourite change was accepted. */
    fun onClearPreviousAddToCartSuccess(response: Any?)

    fun onClearPreviousAddToCartError(error: Throwable)

    /** The item was added to the server cart. */
    fun addToShoppingCartSuccess(response: Any?)

    fun addToShoppingCartError(error: Throwable)
}
