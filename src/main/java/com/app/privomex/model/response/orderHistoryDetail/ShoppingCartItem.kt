package com.app.foodmandu.model.response.orderHistoryDetail

/**
 * One line of a past order: the product, its options (attributesXml), quantity and amount, and,
 * when the vendor changed the line, the quantity and amount before the change with its description
 * (mDescription) and the line's state.
 */
class ShoppingCartItem(
    var productId: Int = 0,
    var name: String? = null,
    var price: Double = 0.0,
    var description: String? = null,
    var quantity: Float = 0f,
    var attributesXml: String? = null,
    var amount: Double = 0.0,
    var vendorid: Int = 0,
    var productDeliveryTargetId: Int = 0,
    var oldQuantity: Float = 0f,
    var oldAmount: Double = 0.0,
    var mDescription: String? = null,
    var state: String? = null
)
