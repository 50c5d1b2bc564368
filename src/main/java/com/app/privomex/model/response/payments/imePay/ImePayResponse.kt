package com.app.foodmandu.model.response.payments.imePay

/**
 * An IME Pay payment to open: the gateway's page, the payment's id and the page it returns to.
 */
class ImePayResponse(
    var requestURL: String? = null,
    var prn: String? = null,
    var ru: String? = null
)
