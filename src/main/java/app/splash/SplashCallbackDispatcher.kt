/*
 * Adapts one object to several callback interfaces (RxJava 2 Function and Consumer, RxJava 1
 * Action1, the sweet dialog click, the Play services success listener and the Mosby view action)
 * and forwards each call to target. Each method casts target to the type it expects, and for apply
 * and accept the kind chooses that type, so a mismatched kind and target fails with a
 * ClassCastException only when the callback fires. run wires the splash request: it builds a
 * Single from the presenter, flat-maps it through another instance of this class, and subscribes
 * success and error consumers that are also instances of this class.
 */
package app.splash

import app.api.task.PresenterActionFunction
import app.api.task.ResultHandler
import app.callback.ReactiveCallback
import app.callbacks2.LambdaDispatcher
import app.core.shared.ErrorHandler
import app.repository.actions.ResponseCallbackHandler
import app.splash.handlers.SplashScreenResultCallback
import app.splash.handlers.SplashTokenFunction
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenActivity
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenView
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCallback
import com.app.foodmandu.util.extensions.applySchedulers
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.google.android.gms.tasks.OnSuccessListener
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import kotlinx.serialization.internal.CartSummaryRefresh
import rx.functions.Action1
import signup.SignUpFragmentAction
import signup.SignUpResultCallback

/**
 * Routes Rx, dialog and presenter callbacks to [target]; [kind] picks the target's type.
 */
class SplashCallbackDispatcher(val target: Any, val kind: Int)
    : Function<Any, SingleSource<Any>>, Consumer<Any>, Action1<Any>, SweetAlertDialog.OnSweetClickListener,
        OnSuccessListener<Any>, MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Called by Mosby with the attached view; target must be a SplashScreenPresenter and the view
     * a SplashScreenView.
     */
    override fun run(view: MvpView) {
        val presenter = (target as SplashScreenPresenter)
        val splashView = view as SplashScreenView
        // The flat-map step uses kind 21, so apply passes each emitted value to
        // SplashTokenFunction as a String.
        val single = SingleFlatMap<Any, Any>(presenter.createRequest(),
                SplashCallbackDispatcher(SplashTokenFunction(presenter, 0), 21)).applySchedulers()
        // If applySchedulers gives null, no subscription is made.
        if (single != null) {
            // Success goes to kind 22 and errors to kind 23; accept routes both to
            // SplashScreenResultCallback, built here with codes 3 and 4.
            val observer = ConsumerSingleObserver<Any>(
                    SplashCallbackDispatcher(SplashScreenResultCallback(splashView, 3), 22),
                    SplashCallbackDispatcher(SplashScreenResultCallback(splashView, 4), 23))
            single.subscribe(observer)
            // The observer is registered with the presenter's disposables so it can be disposed
            // with them; when disposables is null it is not registered but the subscription still
            // runs.
            presenter.disposables?.add(observer)
        }
    }

    /**
     * The kind is ignored: every success result goes to a ReactiveCallback target.
     */
    override fun onSuccess(p0: Any) {
        val initialDispatcher = target as ReactiveCallback
        val firstClick = SplashScreenActivity.DEFAULT_INT
        initialDispatcher.invoke(p0)

    }
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): SingleSource<Any> {
        return when(kind){
            0, 12-> (target as ResultHandler).invoke(t)
            3, 15-> (target as ReactiveCallback).invoke(t)
            7-> (target as LambdaDispatcher).invoke(t)
            21-> (target as SplashTokenFunction).invoke(t as String)
            else -> (target as SplashTokenFunction).invoke(t as String)
        } as SingleSource<Any>
    }
    /**
     * accepts data
     */
    override fun accept(t: Any) {
        // Kinds not listed, such as 4 or 20, reach ErrorHandler.
        when(kind){
            1, 13-> (target as StoreDetailCallback).invoke(t)
            2-> (target as LambdaDispatcher).invoke(t)
            8, 9-> (target as SignUpResultCallback).invoke(t)
            10, 25-> (target as ResultHandler).invoke(t)
            11, 26-> (target as ReactiveCallback).invoke(t)
            14, 27-> (target as ResponseCallbackHandler).invoke(t)
            17, 18, 19, 22, 23-> (target as SplashScreenResultCallback).invoke(t)
            28-> (target as PresenterActionFunction).invoke(t)
            else -> (target as ErrorHandler).invoke(t)
        }
    }

    /**
     * The kind is ignored, and a null value is passed to SignUpFragmentAction as it is.
     */
    override fun call(t: Any?) {
        (target as SignUpFragmentAction).invoke(t)
    }

    /**
     * dismisses the sweet dialog, then runs the target
     */
    override fun onDialogConfirm(sweetDialog: SweetAlertDialog) {
        // The cast comes first, so a wrong target throws before the dialog is dismissed; the
        // refresh runs only after dismissal.
        val cartSummaryRefresh = target as CartSummaryRefresh
        sweetDialog.dismiss()
        cartSummaryRefresh.invoke()
    }

}
