package com.app.foodmandu.mvpArch.feature.notification.offersNotification

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.NotificationResponse

/**
 * The Offers notifications tab as its presenter sees it.
 */
interface OffersNotificationView : BaseView {
    /** A page of notifications; [isReloaded] replaces the list instead of adding to it. */
    fun showNotifications(notifications: NotificationResponse?, isReloaded: Boolean)

    /** A page failed; [errorCode] is the page to ask for next time. */
    fun showError(errorCode: Int, errorMessage: String?)

    /** The session ended while the tab was open. */
    fun onLogout()
}
