/*
 * Casts the wrapped target according to kind and hands it the error. Kinds other than 19 and 21
 * use a generic one-argument function, and any result is discarded.
 */
package app.common.rx

import app.common.logging.ErrorLogAction
import io.reactivex.functions.Consumer

/**
 * Error consumer of the requests whose failure is only logged: kinds 19 (address deletion) and 21
 * (cart-line removal) hand the error to an ErrorLogAction.
 */
class ErrorRxAdapter(private val target: Any, private val kind: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            19, 21 -> (target as ErrorLogAction).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
