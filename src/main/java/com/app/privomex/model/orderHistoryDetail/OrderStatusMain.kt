package com.app.foodmandu.model.orderHistoryDetail

/**
 * The progress of an order: the steps of its timeline (statusList), or null when the order has no
 * timeline to show.
 */
class OrderStatusMain(
    var statusList: List<Any?>? = null
)
