package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.feature.shared.repository.CheckOutRepository

/**
 * Data access for the order validation that runs before an order is placed.
 */
class CheckoutInteractor {
    val repository = CheckOutRepository()
}
