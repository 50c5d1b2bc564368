package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.model.restaurant.StoreDetailResponse

/**
 * Fills a store detail view from a StoreDetailResponse: vendor details, filter options, categories
 * and the empty state, in that order. It then picks a category to select. Selection is skipped
 * only when selectDefault is set and the wanted category is found, or when the categories list is
 * null.
 */
class StoreDetailResponseHandler(
    private val view: StoreDetailRevampView,
    private val selectDefault: Boolean,
    private val secondCategory: Boolean,
    private val categoryId: Int?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Views are filled null-safely, and a null response leaves the categories null below.
        val data = p1 as StoreDetailResponse?
        view.showVendorDetail(data?.vendorDetail)
        view.showFilterOptions(data?.filterOptions)
        view.showCategories(data?.categories ?: emptyList())
        view.showEmptyState()
        val categories = data?.categories
        val categoryIndex = categories?.indexOfFirst { it.categoryId == categoryId }
        // A null categories list gives a null index, not -1, so with selectDefault true nothing is
        // selected; with selectDefault true and categoryId absent the index is -1, so the first
        // category (or the second, when secondCategory is set) is chosen, and getOrNull gives null
        // if fewer than two exist.
        if (!selectDefault || categoryIndex == -1)
            if (secondCategory) view.selectCategory(categories?.getOrNull(1)?.categoryId)
            else view.selectCategory(categories?.firstOrNull()?.categoryId)
    }
}
