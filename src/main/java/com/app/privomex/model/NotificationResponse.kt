package com.app.foodmandu.model

/**
 * One page of the user's notifications of a type ("Offer", "Order", ...).
 */
class NotificationResponse(
    var notifications: List<UserNotificationDTO>? = null
)
