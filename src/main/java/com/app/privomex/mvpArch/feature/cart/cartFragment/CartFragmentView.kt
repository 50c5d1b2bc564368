package com.app.foodmandu.mvpArch.feature.cart.cartFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto

/**
 * Callbacks from the cart fragment presenter to the fragment.
 */
interface CartFragmentView : BaseView {
    fun showProgress()
    fun onCartItemRemoved(foodItemsId: Int?)
    fun showMessage3(message: String)
    fun showEmptyCart()

    fun onCartRefreshed()

    /**
     * The id identifies the cart item that triggered the update, and the list is the refreshed set
     * of cart items.
     */
    fun onItemsUpdated(foodItemsId: Int?, items: List<*>)

    fun showErrorMessage(message: String)
    fun makeFoodFavouriteUnFavouriteSuccess(webcoreResponse: GeneralSuccessResponse?)
    fun onFoodItemFetched(foodItemsDto: FoodItemsDto?)
    fun showCartTotals(cartTotalMain: ShoppingCartTotalMain)
    fun hideProgress()

    /** A totals or cart request failed; the message is the request's error text. */
    fun showRequestError(message: String?)

    /** The cart lines of the given vendor, as stored after the last server answer. */
    fun showCartItems(vendorId: Int?, items: List<*>?)

    /** Redraws the item list and the totals from the local cart. */
    fun updateCartView()

    /** A line's new quantity was accepted by the server cart. */
    fun clearAndAddToCartSuccess(response: Any?, cart: FoodCart)

    fun onError(error: Throwable)

    /** The favourite mark of the selected food was changed on the server. */
    fun onSuccessClearPreviousClearAddToCart(response: Any?)

    fun onErrorClearPreviousClearAddToCart(error: Throwable)

    /** A line was removed from the server cart. */
    fun removeCartTypeRevampSuccess(response: Any?)

    fun removeCartTypeRevampError(error: Throwable)
}
