package app.cart.actions

import app.api.task.AdapterItemCallback
import app.api.task.CheckoutRequestFunction
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// dispatches to the wrapped function according to mode
class FunctionAdapter(
    private val function: Function1<*, *>,
    private val mode: Int,
) : Consumer<Any?>, Function<Any, Any> {
    /**
     * Each mode fixes the type the wrapped function must have; a mismatched pairing throws
     * ClassCastException when the stream first emits.
     */
    override fun accept(t: Any?) {
        when (mode) {
            1, 4, 7, 10, 14 -> (function as ResultHandler).invoke(t)
            18 -> (function as CheckoutRequestFunction).invoke(t)
            19 -> (function as AdapterItemCallback).invoke(t)
            21 -> (function as androidx.compose.foundation.lazy.grid.g_2).invoke(t)
            24, 27 -> (function as CartCheckoutViewCallback).invoke(t)
            else -> (function as ResultConsumer2).invoke(t)
        }
    }

    /**
     * Every branch must yield a SingleSource so it can be used as a flatMap step; modes not listed
     * fall back to CartCheckoutQueryFunction.
     */
    override fun apply(t: Any): Any {
        return when (mode) {
            2, 5, 8, 12 -> (function as CartConfirmTokenFunction).invoke(t) as SingleSource<*>
            11, 17 -> (function as CartCheckoutTokenFunction).invoke(t) as SingleSource<*>
            20 -> (function as CheckoutRequestFunction).invoke(t) as SingleSource<*>
            23 -> (function as CartCheckoutQueryFunction).invoke(t) as SingleSource<*>
            26 -> (function as ApiSingleMapper).invoke(t) as SingleSource<*>
            else -> (function as CartCheckoutQueryFunction).invoke(t) as SingleSource<*>
        }
    }
}
