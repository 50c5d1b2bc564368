package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.RestaurantSearchDTO
import com.app.foodmandu.model.StoreConfig

/**
 * Contract the universal search presenter and its callbacks use to push results, paging outcomes
 * and errors to the screen.
 */
interface UniversalSearchView : BaseView {
    fun showSearchResults(data: ArrayList<HomeSubCategoryDTO>)
    fun showStoreConfig(config: StoreConfig)
    fun showResultsPage(page: Int, items: List<RestaurantSearchDTO>)
    fun showPageError(page: Int, message: String)
    fun showSearchError()
    fun showEmptyState()
    fun hideLoading2()
    fun showStatusMessage(status: Int, message: String)

    /** An item search has started. */
    fun onSearchStarted()

    /** The app info (with the store configuration) could not be read. */
    fun onSearchResult(error: Throwable)
}
