package com.app.foodmandu.model.response.homePageLayout

/**
 * A running order shown on the home page: its id and number, the vendor, and its status with the
 * status image.
 */
class ActiveOrdersItem(
    var orderId: Int? = null,
    var orderNumber: String? = null,
    var vendorName: String? = null,
    var orderStatus: String? = null,
    var statusImage: String? = null
)
