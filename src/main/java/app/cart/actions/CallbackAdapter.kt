/*
 * Lets one callback object be passed wherever an RxJava 2 Consumer or Function, an RxJava 1
 * Action1 or a Mosby view action is expected. Each interface method casts delegate to the type
 * that kind picks and forwards its argument to it. apply serves flatMap steps by returning the
 * delegate's SingleSource, and accept serves subscribe callbacks. run builds a whole chain out of
 * further adapters.
 */
package app.cart.actions

import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfilePresenter
import com.app.foodmandu.mvpArch.feature.updateProfile.UpdateProfileView
import com.app.foodmandu.util.extensions.wrapSingle
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.callbacks.ViewErrorConsumer
import app.api.task.AdapterItemCallback
import app.api.task.CheckoutRequestFunction
import rx.functions.Action1

/**
 * Adapts a callback to the Rx interfaces; [kind] tells which type [delegate] has.
 */
open class CallbackAdapter(val delegate: Any, val kind: Int) :
    Consumer<Any>, Action1<Any>, Function<Any, SingleSource<Any>>,
    MvpBasePresenter.ViewAction<MvpView> {
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun apply(t: Any): SingleSource<Any> {
        return when (kind) {
            // A delegate whose type does not match its kind fails here with ClassCastException,
            // not when the adapter is built. Kind 27, used in run, falls to the else branch as
            // AdapterItemCallback.
            2, 5, 8, 17, 20, 24 -> (delegate as CheckoutRequestFunction).invoke(t) as SingleSource<Any>
            11 -> (delegate as CartCheckoutTokenFunction).invoke(t) as SingleSource<Any>
            14 -> (delegate as CartCheckoutQueryFunction).invoke(t) as SingleSource<Any>
            else -> (delegate as AdapterItemCallback).invoke(t) as SingleSource<Any>
        }
    }

    @Throws(Exception::class)
    override fun accept(t: Any) {
        when (kind) {
            // Kind 18 reaches the same callback type as this group. Kinds 28 and 29 from run fall
            // to else as ViewErrorConsumer.
            0, 1, 6, 7, 9, 10, 12, 13, 16, 19, 21 -> (delegate as CartCheckoutResultCallback).invoke(t)
            3, 4 -> (delegate as ResultMessageAction).invoke(t)
            15 -> (delegate as CheckoutRequestFunction).invoke(t)
            18 -> (delegate as CartCheckoutResultCallback).invoke(t)
            else -> (delegate as ViewErrorConsumer).invoke(t)
        }
    }

    /**
     * Loading is shown before the token request starts, so the view shows a spinner while the
     * chain runs.
     */
    override fun run(t: MvpView) {
        val presenter = delegate as UpdateProfilePresenter
        // This cast fails for any view other than UpdateProfileView, and it lets showLoading be
        // called below.
        t as UpdateProfileView
        t.showLoading()
        // The token result is flatMapped into the item callback. Success goes to the
        // ViewErrorConsumer with variant 2 and errors to variant 3, and the subscription is kept
        // in the presenter's disposables only when wrapSingle returns non-null.
        presenter.getTokenSingle()
            .flatMap(
                CallbackAdapter(
                    AdapterItemCallback(presenter, 13),
                    27
                )
            )
            .wrapSingle()
            ?.subscribe(
                CallbackAdapter(
                    ViewErrorConsumer(t, 2),
                    28
                ), CallbackAdapter(
                    ViewErrorConsumer(t, 3),
                    29
                )
            )?.let { presenter.disposables?.add(it) }
    }

    /**
     * The Action1 entry ignores kind and always treats delegate as AdapterItemCallback.
     */
    override fun call(t: Any?) {
        (delegate as AdapterItemCallback).invoke(t)
    }
}
