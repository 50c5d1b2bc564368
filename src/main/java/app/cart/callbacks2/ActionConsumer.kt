/*
 * Casts the wrapped target according to kind, calls it with the received value and discards any
 * result.
 */
package app.cart.callbacks2

import io.reactivex.functions.Consumer

/**
 * Consumer around a result or error callback of the cart and feedback requests: kinds 2, 8 to 11
 * and 15 wrap a ShoppingCartCallback, kind 1 a ProfileCallbackB and kind 0 an ErrorEmitterHandler.
 */
class ActionConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        // Kinds outside the listed ones, including 0, take the generic one-argument function path.
        when (kind) {
            2, 8, 9, 10, 11, 15 -> (target as ShoppingCartCallback).invoke(value)
            1 -> (target as ProfileCallbackB).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
