/*
 * One object serves both ends of a token chain, so a single wrapper can be passed to flatMap and
 * to subscribe. Both paths call the wrapped target with the value unchanged.
 */
package app.api.task

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the presenters' token chains: as a Function it maps the access token to the
 * request Single (the wrapped request builder), as a Consumer it hands the answer or the error to
 * the wrapped result callback. Every wrapped object is a plain function of the value, so [kind]
 * only names the call site.
 */
open class TaskAdapter(private val target: Any, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {

    /**
     * Because of the unchecked cast, a target that is not a one-argument function, or whose result
     * is not a SingleSource, fails with ClassCastException only when called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<*> =
        (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>

    /**
     * Whatever the target returns is discarded.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
