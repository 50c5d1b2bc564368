/*
 * Lets this package's token and callback functions serve as an RxJava Consumer and Function. Both
 * accept and apply cast the wrapped function to the type that the mode number selects, then call
 * it.
 */
package app.cart.actions

import app.api.task.AdapterItemCallback
import app.api.task.CheckoutRequestFunction
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// dispatches to the wrapped function according to mode
open class FunctionAdapter(
    private val function: Function1<*, *>,
    private val mode: Int,
) : Consumer<Any?>, Function<Any, SingleSource<Any?>> {
    override fun accept(t: Any?) {
        when (mode) {
            // The mode must match the wrapped function's class, or the cast throws a
            // ClassCastException. Any accept mode not listed expects a CartCheckoutResultCallback.
            1, 4, 7, 10, 14 -> (function as FailureHandler).invoke(t)
            18 -> (function as CheckoutRequestFunction).invoke(t)
            19 -> (function as AdapterItemCallback).invoke(t)
            21 -> (function as androidx.compose.foundation.lazy.grid.g_2).invoke(t)
            24, 27 -> (function as CartCheckoutViewCallback).invoke(t)
            else -> (function as CartCheckoutResultCallback).invoke(t)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): SingleSource<Any?> {
        return when (mode) {
            // The result is cast to SingleSource unchecked, so the wrapped function must return
            // one, as its SingleCreate branches do.
            2, 5, 8, 12 -> (function as CartConfirmTokenFunction).invoke(t) as SingleSource<Any?>
            11, 17 -> (function as CartCheckoutTokenFunction).invoke(t) as SingleSource<Any?>
            20 -> (function as CheckoutRequestFunction).invoke(t) as SingleSource<Any?>
            23 -> (function as CartCheckoutQueryFunction).invoke(t) as SingleSource<Any?>
            // Only mode 26 casts its input to String before the call; the other modes pass it on
            // as given.
            26 -> (function as CartConfirmFunction).invoke(t as String) as SingleSource<Any?>
            else -> (function as CartCheckoutQueryFunction).invoke(t) as SingleSource<Any?>
        }
    }
}
