/*
 * Lists what the store search presenter and its actions call on the screen, from typing
 * suggestions to cart and favourite outcomes.
 */
package com.app.foodmandu.mvpArch.feature.storeSearch

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto

/**
 * The store search screen: suggestions while typing, pages of products, a product's detail for
 * its cart sheet, and the results of cart and favourite changes.
 */
interface StoreSearchView : BaseView {
    /**
     * Unlike showRecentSearches, this list may be null.
     */
    fun showSuggestions(list: List<String>?)

    /** Past searches, shown in the suggestion list while the field is empty. */
    fun showRecentSearches(list: List<String>)

    fun onSuggestionsError()

    /** One page of products for the typed keyword. */
    fun showSearchResults(response: List<FoodItemsDto>)

    /** A product's detail, which opens its add or edit sheet. */
    fun showFoodItems(dto: FoodItemsDto?)

    fun showProgress()

    fun hideProgress()

    fun hidePaginationLoader()

    fun stopRefreshing()

    fun onAddToCartSuccess()

    /** The server cart changed (item added or removed). */
    fun onSearchHistoryUpdated()

    fun onItemAddedToCart(list: List<Any>?)

    fun onCartClicked()

    fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?)

    fun onFavouriteError()

    /** A failed request; "true" as the message means the session expired. */
    fun showError(msg: String?)

    fun isViewActive(): Boolean

    /**
     * getProducts checks this first and sends no search when it is false.
     */
    fun isNetworkAvailable(): Boolean
}
