/*
 * Sends the notification screen's requests as action objects to ifViewAttached. The kind number
 * picks the work, and the HomeInteractor field is what that work reads.
 */
package com.app.foodmandu.mvpArch.feature.notification

import app.api.task.PresenterTask
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.request.LogAction

/**
 * Presenter of the notifications screen that holds the tabs: the opened-notification log and the
 * first page that the tab badges count.
 */
class NotificationPresenter : BasePresenter<NotificationView>() {

    /** Its repository carries the action log (PresenterTask kind 26). */
    val interactor = HomeInteractor()

    /** Records that a notification was opened (ActionDispatcher kind 8). */
    fun logClick(action: LogAction) {
        // NotificationFragment.openLink calls this before following a link, passing its LogAction
        // unchanged.
        ifViewAttached(ActionDispatcher(this, action, 8))
    }

    /** Page [page] of [pageSize] of all notifications, for the badges (PresenterTask kind 21). */
    fun getNotifications(page: Int, pageSize: Int) {
        ifViewAttached(PresenterTask(this, 21, page, pageSize))
    }
}
