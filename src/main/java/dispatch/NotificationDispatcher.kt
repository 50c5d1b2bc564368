package dispatch

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Rx adapter of the notification tabs' list loads (StoreDetailViewAction2 cases 2 and 3): as a
 * Function it maps the access token to the request Single (kinds 0 and 12, the wrapped request
 * builder), as a Consumer it hands the answer (kinds 1 and 13) or the error (kinds 2 and 14) to the
 * wrapped callback. Every wrapped object is a plain function of the value, so [kind] only names the
 * call site.
 */
class NotificationDispatcher(private val target: Any, private val kind: Int) :
    Function<Any, SingleSource<*>>, Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<*> =
        (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
