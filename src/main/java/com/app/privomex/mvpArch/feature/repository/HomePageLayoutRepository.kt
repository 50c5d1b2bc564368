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
     * The signed-in user's profile (UserInfoResponse) for [token]; a failed call answers the
     * server's error message.
     */
    fun getUserInfo(token: String, compositeDisposable: CompositeDisposable?): Single<Any> =
        responseBody(api.getProfile(token), compositeDisposable)
}
