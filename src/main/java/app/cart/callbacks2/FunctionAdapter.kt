/*
 * Like the other adapters it serves both flatMap and subscribe. Its Function side always treats
 * the target as a ReactiveCallback whatever the kind, while its Consumer side dispatches on kind.
 */
package app.cart.callbacks2

import app.callback.ReactiveCallback
import app.search.host.HostActivityCallback
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the search host's app-info refresh: kind 9 maps the access token to the request,
 * kind 10 takes the app info (ResponseHandler2, which stores the store settings) and kind 4 the
 * error (HostActivityCallback).
 */
class FunctionAdapter(private val target: Any, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {

    /**
     * The result must be a SingleSource, or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<*> =
        (target as ReactiveCallback).invoke(value) as SingleSource<*>

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        // Kinds other than 10 and 4 fall back to a generic one-argument function, and any result
        // is discarded.
        when (kind) {
            10 -> (target as ResponseHandler2).invoke(value)
            4 -> (target as HostActivityCallback).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
