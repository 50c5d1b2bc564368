package com.app.foodmandu.model

/**
 * A notification as the notification lists hold it: the reply's UserNotificationDTO.
 */
typealias Notification = UserNotificationDTO
