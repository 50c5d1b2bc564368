package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Repository of the search screen. Its vendor search runs through UniversalSearchSubscriber; the
 * item search (searchItems), the store items search and the app info (which carries the store
 * configuration) are asked here.
 */
class UniversalSearchRepository : BaseRepository() {

    /** The first page of items that match [query], across stores. */
    fun search(query: String, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getSearchData(null, query, 1, 20, null), disposables)

    /** One page (20 vendors) of the item search for [query]: vendors with their matching foods. */
    fun searchItems(token: String, query: String, page: Int?, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getUniversalSearchFood(token, query, page, 20), disposables)

    /** The app info for [token]. */
    fun getAppInfo(token: String, disposables: CompositeDisposable?): Single<AppInfoResponse> =
        responseBody(defaultApi.getAppInfo(token), disposables).map { it as AppInfoResponse }
}
