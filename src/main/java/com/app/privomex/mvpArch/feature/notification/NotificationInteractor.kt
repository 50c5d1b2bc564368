/*
 * Delegates notification fetching to a NotificationRepository that this interactor creates and
 * owns. Token, paging values, target and the disposable container pass through unchanged, and the
 * repository's SingleCreate is returned as is.
 */
package com.app.foodmandu.mvpArch.feature.notification

import com.app.foodmandu.mvpArch.feature.repository.NotificationRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

class NotificationInteractor {

    private val notificationRepository = NotificationRepository()

    fun getNotifications(
        token: String?,
        page: Int?,
        pageSize: Int?,
        target: String?,
        disposables: CompositeDisposable?
    ): SingleCreate<*> {
        return notificationRepository.fetchUserNotifications(token, page, pageSize, target, disposables)
    }
}
