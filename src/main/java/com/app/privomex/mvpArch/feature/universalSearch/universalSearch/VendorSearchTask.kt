/*
 * Runs one page of the vendor search when the presenter hands it to the attached search screen. It
 * checks the network and shows the full loading state for a first page. It then chains the token
 * request into SearchRequestFunction on the io scheduler and delivers on the main thread. Success
 * and failure both end the loading state before SearchResultCallback runs.
 */
package com.app.foodmandu.mvpArch.feature.universalSearch.universalSearch

import android.content.Context
import com.app.foodmandu.util.Util
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * One page of the vendor search, run against the attached search screen: the token, then the
 * search (SearchRequestFunction) with the sort code (relevance 4, distance 0, favourites 1, vendors
 * 2 or 3), how the query was entered (interactionMode) and whether closed vendors are left out.
 * The vendors reach the screen through SearchResultCallback 0.
 */
class VendorSearchTask(
    private val presenter: UniversalSearchPresenter,
    private val searchQuery: String,
    private val vendorPage: Int,
    private val locationLat: String?,
    private val locationLng: String?,
    private val sortType: Int,
    private val interactionMode: String?,
    private val filterOpenVendors: Boolean,
    private val context: Context
) : MvpBasePresenter.ViewAction<UniversalSearchView> {

    override fun run(view: UniversalSearchView) {
        // Without a network nothing is requested, and no loading state is shown.
        if (!Util.isNetworkAvailable(context)) {
            view.showSearchError()
            return
        }
        // Pages 0 and 1 show the loading state; page 2 and later load without it.
        if (vendorPage <= 1) view.showLoading()
        val request = SearchRequestFunction(
            presenter, searchQuery, vendorPage, locationLat, locationLng, sortType, interactionMode, filterOpenVendors
        )
        @Suppress("UNCHECKED_CAST")
        val single = presenter.tokenSingle
            .flatMap { token -> request.invoke(token) as SingleSource<Any> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val onResult = SearchResultCallback(view, 0)
        val observer = ConsumerSingleObserver<Any>(
            { result ->
                view.hideLoading()
                onResult.invoke(result)
            },
            { error ->
                view.hideLoading()
                view.hideLoading2()
                SearchResultCallback(view, 3).invoke(error)
                view.showEmptyState()
            }
        )
        single.subscribe(observer)
        // Added after subscribe, so the subscription ends with the presenter's disposables. If the
        // composite was already disposed, RxJava disposes this observer at once; a null composite
        // leaves it untracked.
        presenter.disposables?.add(observer)
    }
}
