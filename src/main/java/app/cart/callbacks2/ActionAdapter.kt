/*
 * Implements both Consumer and Function, so one wrapper fits subscribe's callbacks and map-style
 * operators alike.
 */
package app.cart.callbacks2

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter around one result or error callback of a repository request (response handlers such
 * as ResponseCallbackHandler, LoginSuccessAction, DeliveryAddressCallback, ProfileCallbackB, and
 * the error handlers ErrorEmitterHandler and ShoppingCartCallback). [kind] only tells the call
 * sites apart: every target is a plain function of the value it receives.
 */
class ActionAdapter(private val target: Any, private val kind: Int) : Consumer<Any>, Function<Any, Any?> {

    /**
     * accept discards the target's result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Function1<Any?, Any?>).invoke(value)
    }

    /**
     * apply returns the target's result unchanged; for the emitter-based handlers, which signal
     * through their emitter, this is Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value)
}
