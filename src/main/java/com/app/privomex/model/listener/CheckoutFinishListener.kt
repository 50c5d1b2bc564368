/*
 * Callback pair for the end of order placement.
 */
package com.app.foodmandu.model.listener

/**
 * Told when an order has been placed. An eSewa payment the server could not validate is reported
 * through onEsewaCheckoutError; a listener that does not handle it ignores it.
 */
fun interface CheckoutFinishListener {
    fun onFinish()

    /**
     * The empty default keeps onFinish the only abstract method, which a fun interface needs.
     */
    fun onEsewaCheckoutError(message: String?) {}
}
