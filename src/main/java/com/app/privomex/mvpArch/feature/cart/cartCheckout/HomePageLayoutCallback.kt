package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

/**
 * Turns the result code of storing the home layout into the checkout screen's callback: 200 is
 * success, any other code carries the failure message.
 */
class HomePageLayoutCallback(private val callback: HomePageDataCallback) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        if (code == 200) {
            callback.onSuccess()
        } else {
            callback.onError(message)
        }
    }
}
