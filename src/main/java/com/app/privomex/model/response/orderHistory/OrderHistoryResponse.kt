package com.app.foodmandu.model.response.orderHistory

import com.app.foodmandu.model.OrderHistory

/**
 * One page of the user's order history.
 */
class OrderHistoryResponse(
    var orderResult: List<OrderHistory?>? = null
)
