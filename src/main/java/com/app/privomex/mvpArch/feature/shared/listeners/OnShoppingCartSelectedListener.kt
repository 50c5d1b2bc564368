/*
 * Implemented by the carts screen. ShoppingCartAdapterNew passes an empty id when a cart has none.
 */
package com.app.foodmandu.mvpArch.feature.shared.listeners

/**
 * A vendor's cart picked in the list of carts; store is "STORE" for the grocery store's cart.
 */
interface OnShoppingCartSelectedListener {
    fun onCartRestaurantSelected(cartRestaurantId: String, store: String)
}
