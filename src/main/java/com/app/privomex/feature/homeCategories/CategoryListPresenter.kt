package com.app.foodmandu.feature.homeCategories

import androidx.fragment.app.FragmentActivity
import app.api.task.PresenterTask
import app.callback.CategoryListLoadAction
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of a home category's vendor list. The home layout (whose category blocks the screen
 * lists) is refreshed first when needed; the vendor pages are loaded as view actions.
 */
class CategoryListPresenter : BasePresenter<CategoryListView>() {

    /** The repositories the requests go through. */
    val store = CategoryListInteractor()

    /**
     * Reloads and stores the home layout, then tells [listener]; the category blocks are read
     * from the local tables afterwards.
     */
    fun loadHomeCategories(activity: FragmentActivity, listener: HomeCategoriesHttpService.HomeCategoriesListener) {
        ifViewAttached(PresenterTask(this, 18, activity, listener))
    }

    /**
     * Loads one page of the vendors of category [categoryId] near the given place; [refresh]
     * tells the view to replace its list instead of appending.
     */
    fun loadVendors(
        latitude: Double?,
        longitude: Double?,
        pageNumber: Int,
        pageSize: Int,
        sortOrder: Int?,
        query: String?,
        categoryId: Int,
        refresh: Boolean,
    ) {
        ifViewAttached(CategoryListLoadAction(this, latitude, longitude, pageNumber, pageSize, sortOrder, query, categoryId, refresh, false))
    }

    override fun destroy() {
        super.destroy()
        // Requests still running must not reach a closed screen.
        disposables?.dispose()
    }
}
