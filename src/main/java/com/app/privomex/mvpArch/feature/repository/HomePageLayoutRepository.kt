package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import app.common.dispatch.SearchRequestSubscription
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Builds deferred requests for the home page layout; nothing is sent until the returned single is
 * subscribed.
 */
class HomePageLayoutRepository : BaseRepository() {

    fun loadHomePageLayout(token: String?, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(SearchRequestSubscription(this,  2  , token,compositeDisposable))
    }

    /**
     * The home layout (HomePageLayoutResponse) for [token], under the name the log-out calls: it
     * stores the guest's home layout (PresenterActionFunction kind 9 reads this answer).
     */
    @Suppress("UNCHECKED_CAST")
    fun getUserInfo(token: String, compositeDisposable: CompositeDisposable?): Single<Any> =
        loadHomePageLayout(token, compositeDisposable) as Single<Any>
}
