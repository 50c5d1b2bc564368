package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse

/**
 * Each show method receives data to display; nullable parameters mean callers may pass null when
 * the data is absent.
 */
interface StoreDetailFragmentView : BaseView {
    fun hideProgress()
    fun showVendorDetail(vendorDetailDto: VendorDetailDto?)
    fun showStoreConfig(storeConfig: StoreConfig?)
    fun showFilterOptions(filterOptionResponse: FilterOptionResponse?)
    fun showCategories(storeProductCategories: List<*>?)
    fun showProducts(content: List<*>?)

    /** The server cart was read again: the cart bar and the product rows follow it. */
    fun refreshCart()

    fun isNetworkAvailable(): Boolean

    fun showProgress()

    fun hideProgressBar()

    fun onError(error: Throwable)

    /** The store's ratings as the rating request returns them. */
    fun onGetStoreRatingSuccess(response: Any)
}
