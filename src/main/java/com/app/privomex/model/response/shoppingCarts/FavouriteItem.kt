package com.app.foodmandu.model.response.shoppingCarts

/**
 * Makes a product of a vendor a favourite (action "Add") or no longer one ("Remove").
 */
class FavouriteItem(
    var vendorId: String? = null,
    var productId: String? = null,
    var action: String? = null
)
