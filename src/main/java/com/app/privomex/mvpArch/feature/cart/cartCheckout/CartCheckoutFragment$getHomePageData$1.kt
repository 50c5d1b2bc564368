package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import android.util.Log

/**
 * The checkout screen's reaction to a reloaded home layout: the given action runs on success
 * (the screen refreshes its cart when asked to); a failure is only logged, since the checkout
 * itself does not depend on the home layout.
 */
class `CartCheckoutFragment$getHomePageData$1`(private val onLoaded: () -> Unit) : HomePageDataCallback {
    override fun onSuccess() {
        onLoaded()
    }

    override fun onError(message: String?) {
        Log.e("CartCheckout", "Home layout not reloaded: $message")
    }
}
