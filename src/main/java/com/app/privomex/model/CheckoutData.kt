package com.app.foodmandu.model

import com.app.foodmandu.model.checkoutResponse.StoreRating

/**
 * What the checkout screen keeps of a placed order: the reply's message type and texts, the order
 * number and id (as text), whether an event runs (with its image), the recommended products and
 * the store-rating prompt, under the names the screen passes them with.
 */
class CheckoutData(
    var statusCode: String?,
    var statusMessage: String?,
    var shippingRate: String?,
    var totalTax: String?,
    var orderTotal: String?,
    var checkoutProductHasPromotion: Boolean,
    var paymentProductTitle: String?,
    var preSelectProduct: ArrayList<*>?,
    var storeRating: StoreRating?
)
