/*
 * Adapts one wrapped target to three RxJava roles: a Consumer for values, a Function that maps a
 * value to a SingleSource, and a SingleOnSubscribe source. The kind field picks which handler type
 * the target is cast to and invoked as. Callers must pair each kind with a target of the matching
 * type, or the cast throws ClassCastException on first use. accept and apply both branch on kind.
 * subscribe ignores kind and always treats the target as a CancelTipRequest.
 */
package app.core.shared

import app.callback.ReactiveCallback
import app.api.task.ResultHandler
import app.repository.actions.ResponseCallbackHandler
import app.storesearch.requests.ResponseHandler
import com.app.foodmandu.feature.shared.repository.CancelTipCallback
import com.app.foodmandu.model.request.CancelTipRequest
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCallback
import com.app.foodmandu.network.PrivoMexRestClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Both fields are fixed at construction, so one instance always dispatches the same way.
 */
class MultiplexedCallback(
    val target: Any,
    val kind: Int,
) : Consumer<Any>, SingleOnSubscribe<Any>, Function<Any, SingleSource<*>> {

    // Forwards the value to the wrapped target, whose type depends on kind.
    override fun accept(resp: Any) {
        // Several kinds share a handler type, for example 0, 2 and 4 all go to ErrorHandler.
        // Unlisted kinds such as 5 or 26 fall into the else branch, so here 26 is handled as a
        // ResponseCallbackHandler.
        when (kind) {
            24 -> (target as ResultHandler).invoke(resp)
            23 -> (target as ErrorEmitterHandler).invoke(resp)
            22 -> (target as ResponseCallbackHandler).invoke(resp)
            0 -> (target as ErrorHandler).invoke(resp)
            1 -> (target as RestaurantResponseHandler).invoke(resp)
            2 -> (target as ErrorHandler).invoke(resp)
            3 -> (target as RestaurantResponseHandler).invoke(resp)
            4 -> (target as ErrorHandler).invoke(resp)
            6 -> (target as ErrorHandler).invoke(resp)
            7 -> (target as StoreResponseHandler).invoke(resp)
            8 -> (target as ErrorHandler).invoke(resp)
            9 -> (target as ErrorHandler).invoke(resp)
            10 -> (target as ErrorHandler).invoke(resp)
            11 -> (target as StoreResponseHandler).invoke(resp)
            12 -> (target as ErrorHandler).invoke(resp)
            13 -> (target as ErrorHandler).invoke(resp)
            14 -> (target as StoreSearchResponseHandler).invoke(resp)
            15 -> (target as ErrorHandler).invoke(resp)
            16 -> (target as StoreSearchResponseHandler).invoke(resp)
            17 -> (target as ErrorHandler).invoke(resp)
            18 -> (target as ListResponseHandler).invoke(resp)
            19 -> (target as ErrorHandler).invoke(resp)
            20 -> (target as ListResponseHandler).invoke(resp)
            21 -> (target as ErrorHandler).invoke(resp)
            25 -> (target as ReactiveCallback).invoke(resp)
            27 -> (target as StoreDetailCallback).invoke(resp)
            else -> (target as ResponseCallbackHandler).invoke(resp)
        }
    }

    override fun apply(t: Any): SingleSource<*> {
        when (kind) {
            // Only kind 26 uses ResponseHandler, and every other kind uses ReactiveCallback. The
            // invoke result is cast to SingleSource, so a handler that returns any other type
            // fails at this cast.
            26 -> return (target as ResponseHandler).invoke(t) as SingleSource<*>
            else -> return (target as ReactiveCallback).invoke(t) as SingleSource<*>
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        // The emitter is never signalled directly here. It is handed to CancelTipCallback, and the
        // network call receives that callback together with the request.
        val request = target as CancelTipRequest
        val callback = CancelTipCallback(emitter)
        PrivoMexRestClient.cancelTip(callback, request)
    }
}
