/*
 * Groups the data sources the home presenter calls: one HomeRepository under two names, and an app
 * info repository used only by fetchWithToken.
 */
package com.app.foodmandu.feature.bottomNav.home

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.shared.repository.HomeRepository
import com.app.foodmandu.mvpArch.feature.repository.AppInfoRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * The home screen's calls: active orders, city status and the action log ([repository]) and the
 * app info that the home and store screens refresh ([fetchWithToken]).
 */
class HomeInteractor {
    /**
     * Both public fields point to this one instance, so either name reaches the same repository.
     */
    val repository = HomeRepository()

    /** The same repository, under the name the home load actions read. */
    @JvmField
    val homeRepository: HomeRepository = repository

    /**
     * Reached only through fetchWithToken, which wraps it in a new SingleCreate on every call.
     */
    private val appInfoRepository = AppInfoRepository()

    /** The app info (AppInfoResponse) for [token]; the request joins [disposables]. */
    fun fetchWithToken(token: String, disposables: CompositeDisposable?): SingleCreate<Any> =
        SingleCreate(SearchRequestSubscription(appInfoRepository, 1, token, disposables))
}
