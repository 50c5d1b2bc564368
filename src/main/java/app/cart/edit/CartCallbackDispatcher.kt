/*
 * Adapts one delegate object to RxJava 2 `Function` and `Consumer`, RxJava 1 `Action1` and Mosby
 * `ViewAction`, so a single class can be passed wherever any of these callbacks is expected. The
 * `type` chosen at construction decides which class each entry point casts the delegate to before
 * calling it. `run` is the exception: it builds a `Single`, subscribes to it with two nested
 * dispatchers of types 25 and 26, and registers that observer with the presenter's disposables. A
 * type that does not match the delegate's class fails with `ClassCastException` only when the
 * callback fires.
 */
package app.cart.edit

import app.api.task.PresenterActionFunction
import app.callbacks2.LambdaDispatcher
import app.privomex.tasks.EmitterAction
import app.login.callback.ForgotPasswordSubmitCallback
import app.storesearch.actions.SendFeedbackResultCallback
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackPresenter
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackView
import com.app.foodmandu.util.extensions.asSingleOrNull
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleCreate
import rx.functions.Action1

/**
 * `type` never changes after construction, and every interface method reads it, so one instance
 * behaves consistently for its whole life.
 */
class CartCallbackDispatcher private constructor(
    private val delegate: Any,
    private val type: Int,
) : Action1<Any>, Function<Any, SingleSource<*>>, Consumer<Any>, MvpBasePresenter.ViewAction<MvpView> {

    /**
     * Always uses type 16, which no branch of `apply`, `call` or `accept` lists, so those methods
     * fall through to their `else` casts.
     */
    constructor(delegate: SendFeedbackPresenter, text: String) : this(delegate, 16)

    /**
     * Accepts any function object as the delegate; the later cast, chosen by `type`, decides how
     * it is invoked.
     */
    constructor(delegate: Function1<*, *>, type: Int) : this(delegate as Any, type)

    override fun apply(t: Any): SingleSource<*> {
        return when (type) {
            // Unlisted types also cast to `LambdaDispatcher`, so only type 8 takes a different
            // path.
            5, 11, 19, 22 -> (delegate as LambdaDispatcher)(t) as SingleSource<*>

            8 -> (delegate as PresenterActionFunction)(t) as SingleSource<*>

            else -> (delegate as LambdaDispatcher)(t) as SingleSource<*>
        }
    }

    override fun call(p1: Any?) {
        when (type) {
            // The argument is cast to `Void?`, so any non-null value passed to these five types
            // throws.
            0, 1, 2, 3, 4 -> (delegate as EditCartActionHandler)(p1 as Void?)

            28 -> (delegate as ForgotPasswordSubmitCallback)(p1)

            15 -> (delegate as LambdaDispatcher)(p1)

            14 -> (delegate as ActionDispatcher)(p1)

            else -> (delegate as ForgotPasswordSubmitCallback)(p1)
        }
    }

    override fun run(view: MvpView) {
        val presenter = delegate as SendFeedbackPresenter
        val feedbackView = view as SendFeedbackView
        // `asSingleOrNull` may yield null; in that case nothing is subscribed and no disposable is
        // added.
        val single = SingleCreate<Any>(EmitterAction(20)).asSingleOrNull()
        if (single != null) {
            // RxJava routes success to the first consumer and errors to the second; type 25
            // matches `accept`'s listed branch, and 26 reaches the same cast through `else`.
            val observer = ConsumerSingleObserver<Any>(
                CartCallbackDispatcher(SendFeedbackResultCallback(feedbackView, 6), 25),
                CartCallbackDispatcher(SendFeedbackResultCallback(feedbackView, 7), 26)
            )
            single.subscribe(observer)
            // Adding the observer lets the presenter dispose of the subscription; if `disposables`
            // is null, the observer is not tracked.
            presenter.disposables?.add(observer)
        }
    }

    override fun accept(t: Any?) {
        when (type) {
            6, 7, 9, 10, 12, 13 -> (delegate as EditCartCallback)(t)

            17, 18, 20, 21, 23, 24, 25 -> (delegate as SendFeedbackResultCallback)(t)

            else -> (delegate as SendFeedbackResultCallback)(t)
        }
    }
}
