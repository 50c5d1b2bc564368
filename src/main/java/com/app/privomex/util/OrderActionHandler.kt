/*
 * The two overloads let a caller pass either the whole active-order item or just its id, and
 * either may be null.
 */
package com.app.foodmandu.util

import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem

/**
 * Taps on the home screen's active orders: a row (with its order) or an order number.
 */
interface OrderActionHandler {
    fun onActiveOrderClick(item: ActiveOrdersItem?)

    fun onActiveOrderClick(orderId: Int?)
}
