package com.app.foodmandu.model.response.reOrder

/**
 * The reply to ordering a past order again: the cart the items were put in and its vendor.
 */
class ReorderResponse(
    var cartId: Int? = null,
    var vendorId: Int? = null
)
