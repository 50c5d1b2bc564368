package com.app.foodmandu.model

import java.io.Serializable

/**
 * One past or running order of the user: its id and number, the vendor, the delivery time, and the
 * user's bookmark (bookMarkId is 0 while bookmarked, else 1) and feedback on it.
 */
class OrderHistory(
    var orderId: Int? = null,
    var orderNumber: String? = null,
    var vendorId: Int? = null,
    var vendorName: String? = null,
    var deliveryDateTime: String? = null,
    var isBookmarked: Boolean = false,
    var bookMarkId: Int = 1,
    var feedbackScore: Double? = null,
    var feedbackNote: String? = null
) : Serializable
