/*
 * The display contract of the revamped store screen. Presenters and handlers drive it with
 * categories, products, cart quantities, favourites and progress. StoreDetailActionHandler case 3
 * calls hideProgress, showStoreProducts, scrollToSection and then onStoreProductsLoaded.
 * StoreDetailUpdateHandler shows categories, then selects one, then hides loading.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.VendorDetailV2Dto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum

interface StoreDetailRevampView : BaseView {
    /**
     * Called last in StoreDetailActionHandler case 3, after the products are shown and scrolled
     * to.
     */
    fun onStoreProductsLoaded(response: StoreProductResponse?)

    fun showStoreProducts(response: StoreProductResponse?)

    fun refreshStore()

    fun resetFilters()

    fun scrollToSection(navigation: StoreScrollNavigationEnum?)

    /**
     * StoreDetailUpdateHandler case 1 passes its flag as isRefresh.
     */
    fun showFoodItems(foodItems: FoodItemsDto?, isRefresh: Boolean)

    fun showVendorDetail(vendorDetail: VendorDetailV2Dto?)

    fun hideProgress()

    fun showSubCategories(categoryId: Int?, items: List<*>?)

    fun showEmptyState()

    /**
     * isFav carries the flag of StoreDetailUpdateHandler. This path does not hide loading.
     */
    fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?, isFav: Boolean)

    fun dismissCartSheets()

    /**
     * The quantity arrives as text; a null cart quantity arrives as "null".
     */
    fun updateCartQuantity(quantity: String)

    fun showFilterOptions(response: FilterOptionResponse?)

    fun showCategories(categories: List<StoreCategoryResponseItem?>)

    /**
     * The id may be null when the list has too few categories.
     */
    fun selectCategory(categoryId: Int?)

    fun showProgress()

    /** Moves the product list back to its first row. */
    fun scrollToTop()

    fun stopRefreshing()

    /** The products of a category could not be loaded. */
    fun onLoadFailed()
}
