package com.app.foodmandu.mvpArch.feature.cart.cartFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.response.GeneralSuccessResponse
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
}
