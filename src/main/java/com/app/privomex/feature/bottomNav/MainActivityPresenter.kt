/*
 * Works on two levels. The methods without a token hand a numbered `TaskDispatcher` to
 * `ifViewAttached`, so they do nothing without an attached view; the methods that take a token
 * return the `SingleSource` for each request. `createRequest` gives the dispatchers the token
 * single to chain on. The quick-push location request is the only one built directly here, through
 * the repository's `defaultApi`.
 */
package com.app.foodmandu.feature.bottomNav

import app.api.task.TaskDispatcher
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.mvpArch.feature.shared.model.RegisterToken
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.SingleSource
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Presenter of the main screen: the app-launch log, the push-token registration and the
 * quick-push location. Each request chains on the session token.
 */
class MainActivityPresenter : BasePresenter<MainActivityView>() {

    /** Its repository carries the push-token registration (ApiSingleTask kind 21). */
    val mainActivityInteractor = MainActivityInteractor()

    /** Its repository carries the action log (PresenterTask kind 26). */
    val homeInteractor = HomeInteractor()

    @Suppress("UNCHECKED_CAST")
    fun createRequest(): SingleCreate<Any> = getTokenSingle() as SingleCreate<Any>

    /** Sends [newToken], this device's push token, for the signed-in user or guest. */
    fun registerPushToken(newToken: String) {
        // Does nothing when no view is attached at the time of the call.
        ifViewAttached(TaskDispatcher(this, newToken, 19))
    }

    /** Records that the app was opened. */
    fun logAppLaunch() {
        ifViewAttached(TaskDispatcher(this, LogAction("AppLaunch"), 20))
    }

    /** Asks which area the location-based pushes are for; the answer goes to [activity]. */
    fun getQuickPushLocation(activity: MainActivity) {
        ifViewAttached(TaskDispatcher(this, activity, 18))
    }

    @Suppress("UNCHECKED_CAST")
    fun registerToken(token: String, registerToken: RegisterToken?): SingleSource<Any> =
        AppInfoDispatcher(this, registerToken, 20).invoke(token) as SingleSource<Any>

    @Suppress("UNCHECKED_CAST")
    fun logAppLaunch(token: String, logAction: LogAction?): SingleSource<Any> =
        AppInfoDispatcher(this, logAction, 21).invoke(token) as SingleSource<Any>

    /** The quick-push location as the server sends it (a JSON object). */
    fun getQuickPushLocation(token: String): SingleSource<Any> =
        mainActivityInteractor.repository.run {
            // Passes this presenter's `disposables` to `responseBody`, so the request's
            // subscription is held with the presenter's others.
            responseBody(defaultApi.getQuickPushLocation(token), this@MainActivityPresenter.disposables)
        }
}
