/*
 * All three entry points route to invoke, which calls the wrapped target as a one-argument
 * function, so Consumer, Function and plain-function callers get the same behaviour.
 */
package app.cart.callbacks2

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the home screen's requests: as a Function it maps the token to the home request
 * (HomeFlatMapper), as a Consumer it hands the answer or the error to the home callbacks. It is
 * itself a function of the value, so UserInfoSubscriber can hand results on through it.
 */
class SingleResultConsumer(private val target: Any, private val kind: Int) :
    Consumer<Any>, Function<Any, Any?>, (Any?) -> Any? {

    /**
     * A target that is not a one-argument function fails on the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = (target as Function1<Any?, Any?>).invoke(value)

    /**
     * accept discards the result that invoke and apply return.
     */
    override fun accept(value: Any) {
        invoke(value)
    }

    override fun apply(value: Any): Any? = invoke(value)
}
