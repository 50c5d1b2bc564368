/*
 * One object serves as both the flatMap function and the subscribe consumer of a chain, and kind
 * picks which wrapped callable runs. apply casts the target's result to SingleSource, so that
 * target must return one. accept discards the result.
 */
package app.orders

import app.cart.actions.PaymentGatewayFunction
import app.startup.AppInfoDispatcher
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the order-history page request: kind 26 maps the access token to the request,
 * kind 27 shows the page and kind 28 its error.
 */
class OrderRxAdapter(private val target: Any, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {

    override fun apply(value: Any): SingleSource<*> =
        when (kind) {
            // Only kind 26 goes through PaymentGatewayFunction. Every other kind expects target to
            // be a Function1.
            26 -> (target as PaymentGatewayFunction).invoke(value) as SingleSource<*>
            else -> (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
        }

    override fun accept(value: Any) {
        when (kind) {
            // A target of the wrong type fails with ClassCastException when the callback runs, not
            // when it is constructed.
            27 -> (target as AppInfoDispatcher).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
