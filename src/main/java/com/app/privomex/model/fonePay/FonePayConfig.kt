package com.app.foodmandu.model.fonePay

/**
 * A Fonepay payment to open: the gateway's page, the page it returns to, and the payment's id.
 */
class FonePayConfig(
    var requestUrl: String? = null,
    var returnUrl: String? = null,
    var prn: String? = null
)
