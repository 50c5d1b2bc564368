/*
 * Wraps an app info request in a SingleCreate, so nothing is sent until a subscriber arrives, and
 * each subscription runs the request again.
 */
package com.app.foodmandu.mvpArch.feature.notification

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.repository.AppInfoRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * What the notification tabs fetch besides their lists: the app info, whose unseen-notification
 * count and delivery schedules a tab stores once its page is shown.
 */
class NotificationTabInteractor {
    /**
     * One repository per interactor, shared by every fetch call.
     */
    private val appInfoRepository = AppInfoRepository()

    /** The app info (AppInfoResponse) for [token]; the request joins [disposables]. */
    fun fetch(token: String, disposables: CompositeDisposable?): SingleCreate<Any> =
        SingleCreate(SearchRequestSubscription(appInfoRepository, 1, token, disposables))
}
