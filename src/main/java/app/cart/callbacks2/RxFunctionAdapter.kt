package app.cart.callbacks2

import app.callback.ReactiveCallback
import app.search.host.HostActivityCallback
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * apply treats function as the flatMap step that builds the next Single, whatever kind is; accept
 * picks the type by kind.
 */
class RxFunctionAdapter(private val function: Function1<Any, Any?>?, private val kind: Int) : Function<Any, SingleSource<*>>, Consumer<Any> {
    override fun apply(o: Any): SingleSource<*> {
        return (function as Function1<Any?, Any?>).invoke(o) as SingleSource<*>
    }

    override fun accept(o: Any) {
        when (kind) {
            // function must be non-null for accept, or the !! throws.
            0, 2 -> (function as ErrorConsumer?)!!.invoke(o)
            1, 3 -> (function as Function1<Any?, Any?>?)!!.invoke(o)
            4, 5, 6, 7, 8 -> (function as Function1<Any?, Any?>?)!!.invoke(o)
            else -> (function as ProfileResultCallback?)!!.invoke(o)
        }
    }
}
