package com.app.foodmandu.model.response

import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.orderHistoryDetail.CancelOrder
import com.app.foodmandu.model.orderHistoryDetail.CancelTip
import com.app.foodmandu.model.orderHistoryDetail.CustomerSupport
import com.app.foodmandu.model.orderHistoryDetail.OrderStatusMain
import com.app.foodmandu.model.response.orderHistoryDetail.ShoppingCartItem

/**
 * The detail of one order: the order, its lines (foodList), its totals rows, its progress, and
 * whether it or its rider tip can be cancelled and how to reach support.
 */
class OrderHistoryDetailResponse(
    var order: OrderHistory? = null,
    var foodList: List<ShoppingCartItem> = emptyList(),
    var totals: List<ShoppingCartTotals>? = null,
    var orderStatus: OrderStatusMain? = null,
    var cancelOrder: CancelOrder? = null,
    var customerSupport: CustomerSupport? = null,
    var cancelTip: CancelTip? = null
)
