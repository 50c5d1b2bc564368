/*
 * Implements both the RxJava Function and Consumer interfaces, so one object can go to flatMap or
 * to subscribe. The kind decides which cast and which call each method makes.
 */
package app.api.task

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapter of the restaurant-favourite request: kind 9 maps the access token to the request, kind
 * 10 takes its answer and kind 11 its error.
 */
class AddressSingleCallable(private val target: Any, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {

    override fun apply(value: Any): SingleSource<*> =
        when (kind) {
            // Other kinds treat target as a plain function, whose result must be a SingleSource or
            // the cast fails.
            9 -> (target as PresenterCallback).invoke(value) as SingleSource<*>
            else -> (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
        }

    override fun accept(value: Any) {
        when (kind) {
            // Kinds other than 10 and 11 pass the value to target as a plain function and drop its
            // result.
            10 -> (target as PresenterActionFunction).invoke(value)
            11 -> (target as RestaurantDetailCallback).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
