package com.app.foodmandu.model.response.shoppingCarts

/**
 * Puts a product of a vendor in the cart, or changes its quantity and note.
 */
class FoodCart(
    var vendorId: Int? = null,
    var productId: String? = null,
    var quantity: Float? = null,
    var note: String? = null
)
