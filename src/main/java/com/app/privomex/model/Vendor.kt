package com.app.foodmandu.model

import java.io.Serializable

/**
 * The vendor of a cart as the cart-totals reply gives it: its name and logo for the checkout
 * header, the delivery distance text and the minimum order amount.
 */
class Vendor(
    var vendorName: String? = null,
    var vendorLogo: String? = null,
    var deliveryDistanceString: String? = null,
    var vendorMinOrder: Double? = null
) : Serializable
