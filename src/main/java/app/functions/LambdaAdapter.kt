/*
 * Wraps the app's kind-dispatched function objects so that RxJava 2, RxJava 1 and Mosby can call
 * them. The same kind field picks the target's type in accept, apply and call, so an adapter must
 * be built with a target that matches the interface it is used through, or the cast throws
 * ClassCastException. run ignores kind and wires the order-history filter request: a token Single
 * is flat-mapped through a kind-20 adapter and subscribed with adapters of kinds 21 and 22.
 */
package app.functions

import app.account.AccountFragmentAction
import app.account.AccountTokenFunction
import app.account.AccountViewCallback
import app.api.task.PresenterActionFunction
import app.callback.ReactiveCallback
import app.filter.OrderHistoryFilterCallback
import app.functions.FavouriteViewCallback as ValueCallback
import app.repository.actions.ResponseCallbackHandler
import app.store.StoreMenuListCallbacks
import app.store.StoreMenuViewCallbacks
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterPresenter
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterView
import com.app.foodmandu.util.extensions.asSingle
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import rx.functions.Action1

/**
 * Adapts the app's function objects to RxJava's [Consumer] and [Function], RxJava 1's [Action1]
 * and Mosby's view action; [kind] selects which target type is invoked.
 */
class LambdaAdapter(val target: Any?, val kind: Int) : Consumer<Any?>, Action1<Any?>,
    Function<Any, SingleSource<Any?>>, MvpBasePresenter.ViewAction<MvpView> {
    /**
     * target must be an OrderHistoryFilterPresenter here, whatever kind was given.
     */
    override fun run(view: MvpView) {
        val presenter = target as OrderHistoryFilterPresenter
        val filterView = view as OrderHistoryFilterView
        // When asSingle yields null, no request is made and nothing is added to the disposables.
        val single: Single<*>? =
            SingleFlatMap(presenter.getToken(), LambdaAdapter(ReactiveCallback(presenter, 26), 20)).asSingle()
        if (single != null) {
            // Success goes to OrderHistoryFilterCallback kind 0 and errors go to kind 1; the
            // observer is then added to the presenter's disposables, when that is non-null,
            // alongside its other subscriptions.
            val observer = ConsumerSingleObserver<Any?>(
                LambdaAdapter(OrderHistoryFilterCallback(filterView, 0), 21),
                LambdaAdapter(OrderHistoryFilterCallback(filterView, 1), 22)
            )
            single.subscribe(observer)
            presenter.disposables?.add(observer)
        }
    }

    /**
     * Whatever the target returns is cast to SingleSource, and any kind not listed falls to
     * ResponseCallbackHandler, as kind 23 does.
     */
    override fun apply(request: Any): SingleSource<Any?> {
        return when (kind) {
            13, 17 ->(target as AccountTokenFunction).invoke(request)
            23 -> (target as ResponseCallbackHandler).invoke(request)
            20 -> (target as ReactiveCallback).invoke(request)
            26 -> (target as PresenterActionFunction).invoke(request)
            else -> (target as ResponseCallbackHandler).invoke(request)
        } as SingleSource<Any?>
    }

    /**
     * Any kind not listed ends at StoreMenuViewCallbacks, as kinds 24 and 25 do.
     */
    override fun accept(t: Any?) {
        when (kind) {
            1, 2, 3 -> (target as ValueCallback).invoke(t)
            0 -> (target as ResponseCallbackHandler).invoke(t)
            12  -> (target as AccountViewCallback).invoke(t)
            14  -> (target as PresenterActionFunction).invoke(t)
            15  -> (target as AccountViewCallback).invoke(t)
            16  -> (target as EmojiMatchMapper).invoke(t)
            18  -> (target as AccountViewCallback).invoke(t)
            21  -> (target as OrderHistoryFilterCallback).invoke(t)
            22  -> (target as OrderHistoryFilterCallback).invoke(t)
            24  -> (target as StoreMenuViewCallbacks).invoke(t)
            25  -> (target as StoreMenuViewCallbacks).invoke(t)
            27  -> (target as StoreMenuListCallbacks).invoke(t)
            else -> (target as StoreMenuViewCallbacks).invoke(t)
        }
    }

    /**
     * Every kind reaches AccountFragmentAction, whether or not it is in the listed set.
     */
    override fun call(t: Any?) {
        when (kind) {
            4, 5, 6, 7, 8, 9, 10 -> (target as AccountFragmentAction).invoke(t)
            else -> (target as AccountFragmentAction).invoke(t)
        }
    }
}
