/*
 * Declares the screen contract the revamp presenter drives. Product, category and vendor data
 * arrive through the show methods, cart and favourite outcomes through the refresh, quantity and
 * success callbacks, and scroll, filter-reset and progress calls steer the list. hasNetwork and
 * hideLoading, which the presenter's view action calls, are not declared here and so come through
 * BaseView.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.VendorDetailV2Dto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum

interface StoreDetailRevampFragmentView : BaseView {

    fun showStoreProducts(storeProductResponse: StoreProductResponse?)
    fun showMoreStoreProducts(storeProductResponse: StoreProductResponse?)
    fun updateFoodItem(item: FoodItemsDto?, showCart: Boolean)
    fun showVendorDetail(vendorDetailDto: VendorDetailV2Dto?)
    fun refreshCart()
    fun showNoProducts()
    /**
     * changeToFav gives the direction of the change, so one method confirms both favouriting and
     * unfavouriting.
     */
    fun makeFoodFavouriteUnFavouriteSuccess(message: GeneralSuccessResponse?, changeToFav: Boolean)
    fun showStoreConfig(storeConfig: StoreConfig)
    fun showError(error: String)
    fun showFilterOptions(filterOptions: FilterOptionResponse?)
    fun scrollToTop()
    fun scrollToNavigation(scrollNavigation: StoreScrollNavigationEnum?)
    fun resetFilters()

    fun showCategories(subCategoryProducts: List<StoreCategoryResponseItem>)
    /**
     * subCategoryProducts is an untyped, nullable list, so implementers must cast its elements and
     * handle null.
     */
    fun showSubCategoryProducts(productId: Int?, subCategoryProducts: List<*>?)
    fun selectCategory(categoryId: Int?)
    fun resetStoreContent()

    fun showProgress()
    fun hideProgress()
    fun dismissCartBottomSheets()
    /** The server cart changed; the cart bar follows. */
    fun showCartQuantity(quantity: String?)
    fun logAnalyticsEvent(eventName: String)
}
