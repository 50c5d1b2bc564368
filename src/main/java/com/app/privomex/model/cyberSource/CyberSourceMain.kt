package com.app.foodmandu.model.cyberSource

import java.io.Serializable

/**
 * A card payment (CyberSource) to open: the gateway's page, the page it returns to, the payment's
 * id (prn) and the fields posted to the gateway.
 */
class CyberSourceMain(
    var requestUrl: String? = null,
    var returnUrl: String? = null,
    var prn: String? = null,
    var formData: Map<String, String>? = null
) : Serializable
