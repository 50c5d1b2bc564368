/*
 * Passes the received value to the wrapped target, cast to ResponseHandler for kind 3 and to a
 * generic one-argument function for any other kind.
 */
package app.cart.rx

import app.storesearch.requests.ResponseHandler
import io.reactivex.functions.Consumer

/**
 * Consumer of the cart-line removal's answer; kind 3 hands it to the store-search response
 * handler that saves the cart and emits the result.
 */
class CartRxAdapter(private val target: Any, private val kind: Int) : Consumer<Any> {

    /**
     * Any result the target returns is discarded.
     */
    override fun accept(value: Any) {
        when (kind) {
            3 -> (target as ResponseHandler).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
