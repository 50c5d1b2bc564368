package com.app.foodmandu.model.response.payments.nabilPay

/**
 * A Nabil Bank payment to open: the gateway's page, the payment's id and the page it returns to.
 */
class NabilPayResponse(
    var requestURL: String? = null,
    var prn: String? = null,
    var ru: String? = null
)
