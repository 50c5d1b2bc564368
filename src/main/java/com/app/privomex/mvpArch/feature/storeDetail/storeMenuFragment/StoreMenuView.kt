/*
 * Declares what a store menu page's presenter calls on it. The default methods forward older call
 * names to newer ones, so an implementation only supplies the abstract methods.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse

/**
 * One category page of the tabbed store menu: its products, a product's detail for the cart
 * sheets, and the results of cart and favourite changes.
 */
interface StoreMenuView : BaseView {
    fun showStoreProducts(productResponse: StoreProductResponse?)

    /**
     * Implementing this also serves showFoodItems, which forwards here.
     */
    fun showFoodDetails(singleProductItem: FoodItemsDto?)

    /** The server cart after a product was added; index is the product's id. */
    fun onCartItemsUpdated(index: Int?, cartItems: List<CartItem>?)

    /** A cart item was removed; index is the product's id. */
    fun refreshCartState(index: Int?)

    /**
     * Called when the server accepted a favourite change; a refusal goes through onFavouriteError
     * to toggleFavourite.
     */
    fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?)

    /** Flips the chosen product's favourite flag back when the server refused the change. */
    fun toggleFavourite()

    fun showProgress()

    /**
     * Also reached through stopRefreshing, so ending a refresh and ending progress are the same
     * call.
     */
    fun hideProgress()

    /** A product's detail arrived (the older name of showFoodDetails). */
    fun showFoodItems(singleProductItem: FoodItemsDto?) = showFoodDetails(singleProductItem)

    /** A request failed: its message is shown. */
    fun showError(message: String?) = showMessage(message)

    /** Ends the page's progress state after a request. */
    fun stopRefreshing() = hideProgress()

    /** The favourite change was refused: the product's flag is flipped back. */
    fun onFavouriteError() = toggleFavourite()
}
