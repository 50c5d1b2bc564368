/*
 * Facade over one PresenterActionWrapper built from the target and type. Both the Rx Consumer and
 * Function methods are delegated to that wrapper, so this class adds no behaviour of its own.
 */
package callbacks

import app.deliveryaddress.PresenterActionWrapper
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * The order detail actions' Rx adapter: a flatMap step or a success/error consumer that forwards
 * to the wrapped callback chosen by type, exactly as PresenterActionWrapper does for the same
 * type codes.
 */
class FunctionAdapter private constructor(private val wrapper: PresenterActionWrapper) :
    Consumer<Any?> by wrapper, Function<Any, SingleSource<*>> by wrapper {

    constructor(target: Any?, type: Int) : this(PresenterActionWrapper(target, type))
}
