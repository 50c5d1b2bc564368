package com.app.foodmandu.feature.shared.repository

import android.location.Location
import app.api.task.ApiSingleTask
import app.api.task.PresenterTask
import app.core.shared.CachedHomeSource
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.request.LogAction
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the home screen: the city status of the user's place, the log of the home's
 * clicks, and the rows the app keeps locally (the chat credentials and the home info).
 */
class HomeRepository : BaseRepository() {

    /** Whether the service runs at [location]; the answer is the server's city status. */
    fun getCityStatus(token: String, location: Location, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, location, disposables, 8))

    /** Logs one click of the home screen; the answer is the stored LogActionDto. */
    fun logClickAction(token: String, logAction: LogAction): Single<Any> =
        SingleCreate<Any>(PresenterTask(this, 26, token, logAction))

    /** The stored support-chat credentials (SyneVikCredentials). */
    fun getChatCredentials(): Single<Any> = SingleCreate<Any>(CachedHomeSource(this, 0))

    /** The stored home info (HomeInfo). */
    fun getHomeInfo(): Single<Any> = SingleCreate<Any>(CachedHomeSource(this, 1))
}
