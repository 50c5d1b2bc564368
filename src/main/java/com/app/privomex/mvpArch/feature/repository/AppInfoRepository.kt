package com.app.foodmandu.mvpArch.feature.repository

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the app info: the settings, store configuration and contacts the server keeps
 * for the app, refreshed by the home and store screens.
 */
class AppInfoRepository : BaseRepository() {

    /** The app info (AppInfoResponse) for [token]. */
    fun getAppInfo(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(SearchRequestSubscription(this, 1, token, disposables))
}
