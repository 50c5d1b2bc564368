package com.app.foodmandu.feature.orderHistory.orderHistoryClickListener

/**
 * Told by the order detail screen when an order was cancelled there, so that the order list can be
 * reloaded when the user goes back.
 */
interface OrderCancellationListener {
    fun onOrderCancelled(orderId: String)
}
