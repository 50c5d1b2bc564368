package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

/**
 * Told when the home layout that the checkout screen reloads has been fetched and stored.
 */
interface HomePageDataCallback {
    fun onSuccess()

    fun onError(message: String?)
}
