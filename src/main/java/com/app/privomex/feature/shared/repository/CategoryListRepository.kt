package com.app.foodmandu.feature.shared.repository

import app.api.task.PresenterTask
import app.core.shared.CategoryListRequest
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the home categories: the home layout whose category blocks the category screen
 * lists, and the vendors of one category.
 */
class CategoryListRepository : BaseRepository() {

    /** The home page layout (HomePageLayoutResponse) for [token]. */
    fun getHomePageLayout(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(PresenterTask(this, 24, token, disposables))

    /**
     * The vendors of one category (a List of CategoryResult), nearest to the given place first
     * unless [sortOrder] asks otherwise.
     */
    fun getCategoryList(
        latitude: Double?,
        longitude: Double?,
        pageNumber: Int?,
        pageSize: Int?,
        sortOrder: Int?,
        query: String?,
        categoryId: Int,
    ): Single<List<*>?> =
        SingleCreate(CategoryListRequest(latitude, longitude, pageNumber, pageSize, sortOrder, query, categoryId, false, false))
}
