/*
 * Turns the fragment's order-history requests into RequestAction objects and passes them on
 * through ifViewAttached.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import app.cart.actions.RequestAction

import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.shared.base.BasePresenter

class OrderHistoryPresenter : BasePresenter<OrderHistoryView>() {
    val interactor: OrderHistoryInteractor = OrderHistoryInteractor()
    /**
     * status is 1 or 0 from the completed-only toggle; RequestAction receives orderStatus last,
     * after the dates, not in this parameter order.
     */
    fun fetchOrders(page: Int?, orderStatus: OrderStatus, restaurantId: String?, status: Int?, startDate: String?, endDate: String?) {
        ifViewAttached(
            RequestAction(
                this,
                page,
                restaurantId,
                status,
                startDate,
                endDate,
                orderStatus
            )
        )
    }

}
