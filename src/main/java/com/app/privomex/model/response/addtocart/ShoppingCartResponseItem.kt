package com.app.foodmandu.model.response.addtocart

import com.app.foodmandu.model.CartItem

/**
 * One of the user's carts as the cart API returns it: the cart, its vendor and its lines.
 */
class ShoppingCartResponseItem(
    var shoppingCartId: Int = 0,
    var mRestaurantId: String = "",
    var vendorName: String? = null,
    var vendorAddress: String? = null,
    var vendorLogo: String? = null,
    var vendorType: String? = null,
    var deliveryHour: String? = null,
    var cartItemList: List<CartItem> = emptyList()
)
