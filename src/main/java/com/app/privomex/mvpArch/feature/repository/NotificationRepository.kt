package com.app.foodmandu.mvpArch.feature.repository

import app.cart.actions.CartApiAction
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the notification tabs.
 */
class NotificationRepository : BaseRepository() {

    /**
     * One page of the user's notifications of one kind ([target]: general, offers or orders).
     */
    fun fetchUserNotifications(
        token: String?,
        page: Int?,
        pageSize: Int?,
        target: String?,
        disposables: CompositeDisposable?,
    ): SingleCreate<Any> = SingleCreate<Any>(CartApiAction(this, token, page, pageSize, target, disposables, 4))
}
