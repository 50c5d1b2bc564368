/*
 * Routes a callback from either RxJava 1 (Action1) or RxJava 2 (SingleOnSubscribe, Consumer,
 * Function) to a wrapped handler. Every override except subscribe casts target to a handler type
 * chosen by caseId and forwards its argument, so the caller must pair each caseId with a target of
 * that type or the call fails with a ClassCastException. subscribe ignores caseId and treats
 * target as a delivery-target id.
 */
package app.dialog.sheet

import app.repository.actions.ResponseCallbackHandler
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCallback
import app.synevik.format.StaticHelpers
import app.functions.FavouriteViewCallback
import app.storesearch.requests.ResponseHandler
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.api.task.PresenterActionFunction
import app.callback.ReactiveCallback
import rx.functions.Action1

// Dispatches each callback interface to the wrapped target selected by caseId.
class RxCallbackAdapter(private val target: Any?, private val caseId: Int) : Action1<Any?>, SingleOnSubscribe<Any>, Consumer<Any>, Function<Any, SingleSource<*>> {
    /**
     * caseId 0–3 goes to StoreAddToCartHandler, 4–8 to StoreEditCartHandler, and any other value
     * to StoreFilterApplyHandler; the argument is cast to Void?, so a non-null value of another
     * type fails the cast.
     */
    override fun call(t: Any?) {
        when (caseId) {
            0, 1, 2, 3 -> (target as StoreAddToCartHandler).invoke(t as Void?)
            4, 5, 6, 7, 8 -> (target as StoreEditCartHandler).invoke(t as Void?)
            else -> (target as StoreFilterApplyHandler).invoke(t as Void?)
        }
    }

    // Emits the stored delivery schedule whose target id is the wrapped value.
    override fun subscribe(emitter: SingleEmitter<Any>) {
        // The wrapped value is cast to Int? and used as the productDeliveryTargetId in the query.
        val schedule = StaticHelpers.selectFrom(DeliverySchedule::class.java).where("productDeliveryTargetId= ?", target as Int?)
                .executeSingle<DeliverySchedule>()
        if (schedule == null) {
            // The return stops onSuccess from also running, because a Single may signal only once.
            org.reactivestreams.ResponseHelpers.failWith("", emitter)
            return
        }
        emitter.onSuccess(schedule)
    }

    /**
     * caseId 15, 18 and 25 each map to their own handler type, and every other value, including
     * 19, 22 and 28, goes to ResponseCallbackHandler; the handler's result is cast to
     * SingleSource.
     */
    override fun apply(t: Any): SingleSource<*> {
        return when (caseId) {
            15 -> (target as ResponseHandler).invoke(t) as SingleSource<*>
            18 -> (target as ReactiveCallback).invoke(t) as SingleSource<*>
            19, 22, 28 -> (target as ResponseCallbackHandler).invoke(t) as SingleSource<*>
            25 -> (target as PresenterActionFunction).invoke(t) as SingleSource<*>
            else -> (target as ResponseCallbackHandler).invoke(t) as SingleSource<*>
        }
    }


    /**
     * caseId 13, 14, 16 and 17 each map to their own handler type, and all other values go to
     * FavouriteViewCallback.
     */
    override fun accept(t: Any?) {
        when (caseId) {
            13 -> (target as ResponseHandler).invoke(t)
            14 -> (target as ReactiveCallback).invoke(t)
            16 -> (target as StoreDetailCallback).invoke(t)
            17 -> (target as ResponseCallbackHandler).invoke(t)
            20, 21, 23, 24, 26 -> (target as FavouriteViewCallback).invoke(t)
            else -> (target as FavouriteViewCallback).invoke(t)
        }
    }
}
