/*
 * Holds one OrderHistoryRepository for the order history list.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

/**
 * Data access of the order history list.
 */
class OrderHistoryInteractor {
    val orderHistoryRepository = OrderHistoryRepository()
}
