/*
 * Contract for a notification screen: it receives a response to display, or an error code with a
 * message.
 */
package com.app.foodmandu.mvpArch.feature.notification

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.NotificationResponse

interface NotificationView: BaseView {
    fun showNotifications(notifications: NotificationResponse?)
    fun showError(errorCode: Int, errorMessage: String?)
}
