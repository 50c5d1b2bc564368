/*
 * Callbacks the favourites fragment implements for showing the list, product details, cart and
 * favourite refreshes, progress and login results. Every parameter is nullable, so implementations
 * must handle null, as the fragment does by treating a null list as empty.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem

interface StoreMenuFavouriteView : BaseView {

    fun showFavourites(dtoS: List<StoreProductsItem>?)

    fun showFoodDetails(storeProductResponse: FoodItemsDto?)

    fun refreshCartState(productId: Int?)

    fun showProgress()

    fun hideProgress()

    fun refreshFavourites(productId: List<*>?)

    fun toggleFavourite()

    fun handleLoginResult(success: String?)

    fun makeFoodFavouriteUnFavouriteSuccess(bean: GeneralSuccessResponse?)

    /** A product's cart quantity changed: its row is drawn again. */
    fun onCartUpdated(productId: Int?)
}
