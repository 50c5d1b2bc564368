/*
 * Holds the OrderHistoryFilterRepository that the filter presenter reads vendors from.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter

import com.app.foodmandu.mvpArch.feature.repository.OrderHistoryFilterRepository

/**
 * Data access of the order history filter: the list of vendors the user has ordered from.
 */
class OrderHistoryFilterInteractor {
    val repository = OrderHistoryFilterRepository()
}
