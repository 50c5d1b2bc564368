package com.app.foodmandu.model.checkout

import java.io.Serializable

/**
 * A payment method offered at checkout: its id, code (for example "ESEWA" or "MELDEREL"), name and
 * icon; isDefault marks the one chosen when the user has not chosen.
 */
class PaymentObj(
    var paymentId: Int = 0,
    var code: String? = null,
    var paymentName: String? = null,
    var icon: String? = null,
    var isDefault: Boolean = false
) : Serializable
