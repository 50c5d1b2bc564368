/*
 * Callback without arguments; the saved product itself is not passed on.
 */
package com.app.foodmandu.model.listener

/**
 * Told when a product has been saved to the cart, so the screen can refresh its cart state.
 */
interface CartSaveListener {
    fun cartSaved()
}
