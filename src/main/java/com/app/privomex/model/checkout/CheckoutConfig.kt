package com.app.foodmandu.model.checkout

import com.app.foodmandu.model.deliveryDateTime.AvailableDate
import com.app.foodmandu.model.restaurant.PaymentPromoBanner

/**
 * What the checkout offers for a cart: the user's addresses, the payment methods (with their offer
 * banners), the delivery dates with their time slots, and a message about the delivery schedule.
 */
class CheckoutConfig(
    var addressList: List<UserAddress>? = null,
    var paymentMethodList: List<PaymentObj>? = null,
    var paymentBanner: List<PaymentPromoBanner>? = null,
    var availableDateList: List<AvailableDate>? = null,
    var deliveryTargetMsg: String? = null
)
