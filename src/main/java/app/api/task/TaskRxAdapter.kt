/*
 * Each call checks kind, casts the wrapped target to its concrete callback type and then calls it.
 * Any other kind falls back to a plain one-argument function, and both paths pass the value
 * through unchanged.
 */
package app.api.task

import app.cart.actions.FailureHandler
import app.cart.actions.PaymentGatewayFunction
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the Melderel checkout request: kind 22 maps the access token to the request,
 * kind 23 takes the gateway's answer and kind 24 its error.
 */
class TaskRxAdapter(private val target: Any, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {

    override fun apply(value: Any): SingleSource<*> =
        when (kind) {
            // For kind 22 the target is the presenter's request builder, and its result must be a
            // SingleSource or the cast throws.
            22 -> (target as PresenterActionFunction).invoke(value) as SingleSource<*>
            else -> (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
        }

    override fun accept(value: Any) {
        // Kinds 23 and 24 pick the answer and error handlers; every other kind is treated as a
        // generic function.
        when (kind) {
            23 -> (target as PaymentGatewayFunction).invoke(value)
            24 -> (target as FailureHandler).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
