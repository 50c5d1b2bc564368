package com.app.foodmandu.model.restaurant

/**
 * A banner of a payment method's offer, shown at checkout.
 */
class PaymentPromoBanner(
    var image: String? = null
)
