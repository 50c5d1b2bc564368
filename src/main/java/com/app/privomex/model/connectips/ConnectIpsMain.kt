package com.app.foodmandu.model.connectips

import java.io.Serializable

/**
 * A connectIPS payment to open: the gateway's page, the page it returns to, the payment's id (prn)
 * and the fields posted to the gateway.
 */
class ConnectIpsMain(
    var requestUrl: String? = null,
    var returnUrl: String? = null,
    var prn: String? = null,
    var formData: Map<String, String>? = null
) : Serializable
