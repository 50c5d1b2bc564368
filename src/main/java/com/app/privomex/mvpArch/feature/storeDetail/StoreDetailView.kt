/*
 * The display contract of the store detail screen, driven by the cases of StoreDetailErrorHandler
 * on top of the messages and loading of BaseView.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse

interface StoreDetailView : BaseView {
    fun showStoreItems(items: List<*>)

    fun stopFilterLoading()

    fun showFilterOptions(response: FilterOptionResponse)

    fun showStoreCategories(categories: List<*>)
}
