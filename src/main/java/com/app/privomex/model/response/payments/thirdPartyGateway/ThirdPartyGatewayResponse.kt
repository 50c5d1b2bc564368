package com.app.foodmandu.model.response.payments.thirdPartyGateway

/**
 * The third-party payment gateways available for an order.
 */
class ThirdPartyGatewayResponse(
    var gateways: List<GatewayItem?>? = null
)

/**
 * One third-party gateway: its public key and the product the payment is for.
 */
class GatewayItem(
    var publicKey: String? = null,
    var productIdentity: String? = null,
    var productName: String? = null,
    var productURL: String? = null
)
