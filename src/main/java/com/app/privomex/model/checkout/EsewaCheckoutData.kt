package com.app.foodmandu.model.checkout

/**
 * An eSewa payment made for an order: the payment's product id (prn) and eSewa's reference id.
 */
class EsewaCheckoutData(
    var prn: String?,
    var referenceID: String?
)
