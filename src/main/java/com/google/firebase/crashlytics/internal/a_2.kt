/*
 * Adapts one wrapped target, `b`, to many callback interfaces: RxJava functions and consumers,
 * Play Services task listeners and continuations, Gson's object constructor, a scroll listener and
 * a Mosby view action. Each interface method casts `b` to the type paired with selector `a` and
 * forwards the call. The caller must pair each selector with a target of the matching type, or the
 * cast throws ClassCastException. `run` wires several instances into one chain: the presenter's
 * request is flat-mapped through selector 22 and subscribed with selectors 23 and 24. `onComplete`
 * hands a token to the presenter.
 */
package com.google.firebase.crashlytics.internal

import android.util.Log
import androidx.core.widget.NestedScrollView
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.bottomNav.MainActivityPresenter
import com.app.foodmandu.feature.bottomNav.MainActivityView
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCallback
import com.app.foodmandu.util.extensions.applySchedulers
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import app.util.events.ListenerList
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import listeners.mainactivity.AppUpdateResultCallback
import listeners.mainactivity.ErrorHandler
import listeners.mainactivity.SingleFlatMapper
import app.startup.AppInfoDispatcher
import app.api.task.ResultHandler
import app.api.task.TaskDispatcher
import listeners.vendorrating.VendorRatingResultCallback
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Callable

/** Shared callback whose behaviour is selected by [a]; [b] holds the wrapped target. */
class a_2(@JvmField val b: Any, @JvmField val a: Int) :
    Continuation<Any?, Any?>, ObjectConstructor<Any?>,
    NestedScrollView.OnScrollChangeListener, Function<Any, Any>, Consumer<Any>,
    OnSuccessListener<Any?>, OnCompleteListener<Any?>, MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Ignores `a` and needs a ListenerList in `b`. `position` sits in the scrollY slot of the
     * listener signature, so only the new vertical offset is dispatched.
     */
    override fun onScrollChange(view: NestedScrollView, scrollX: Int, position: Int, oldScrollX: Int, oldScrollY: Int) {
        val listeners = b as ListenerList<*>
        listeners.dispatch(position)
    }

    /**
     * The selector decides which type `b` is cast to before `invoke`. Selectors 14 and 15 both
     * expect a VendorRatingResultCallback. Selectors 21, 23, 24, 27 and any unlisted value expect
     * an ErrorHandler. For example, `run` builds instances with 23 and 24, which land on the
     * ErrorHandler branches.
     */
    override fun accept(value: Any) {
        when (a) {
            10 -> {
                b as StoreDetailCallback
                b.invoke(value)
            }
            11 -> {
                b as ActionDispatcher
                b.invoke(value)
            }
            14 -> {
                b as VendorRatingResultCallback
                b.invoke(value)
            }
            15 -> {
                b as VendorRatingResultCallback
                b.invoke(value)
            }
            20 -> {
                b as ResultHandler
                b.invoke(value)
            }
            21 -> {
                b as ErrorHandler
                b.invoke(value)
            }
            23 -> {
                b as ErrorHandler
                b.invoke(value)
            }
            24 -> {
                b as ErrorHandler
                b.invoke(value)
            }
            26 -> {
                b as com.google.firebase.sessions.DispatchingFunction
                b.invoke(value)
            }
            27 -> {
                b as ErrorHandler
                b.invoke(value)
            }
            else -> {
                b as ErrorHandler
                b.invoke(value)
            }
        }
    }

    /**
     * The target's return value is cast to SingleSource right here. A target that returns anything
     * else fails at this point, inside the flat-map, not downstream. `run` uses selector 22 with a
     * SingleFlatMapper.
     */
    override fun apply(value: Any): Any {
        // Selectors 9, 13, 19 and 22 map the value to a SingleSource for flat-mapping. Any other
        // selector is treated as an AppInfoDispatcher.
        when (a) {
            9 -> {
                b as ActionDispatcher
                return b.invoke(value) as SingleSource<*>
            }
            13 -> {
                b as AppInfoDispatcher
                return b.invoke(value) as SingleSource<*>
            }
            19 -> {
                b as SingleFlatMapper
                return b.invoke(value) as SingleSource<*>
            }
            22 -> {
                b as SingleFlatMapper
                return b.invoke(value) as SingleSource<*>
            }
            else -> {
                b as AppInfoDispatcher
                return b.invoke(value) as SingleSource<*>
            }
        }
    }

    /**
     * Selector 4 means `b` is a reflective no-arg Constructor. Any other selector means `b` is a
     * Class that gets allocated directly.
     */
    override fun construct(): Any? {
        val currentType = b
        when (a) {
            4 -> {
                currentType as Constructor<*>
                try {
                    return currentType.newInstance()
                } catch (e: InstantiationException) {
                    // InstantiationException means the constructor's class cannot be instantiated,
                    // for example because it is abstract. It is rethrown unchecked, naming the
                    // constructor.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                            currentType) + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // The InvocationTargetException is unwrapped here so that the exception thrown
                    // by the constructor itself becomes the cause.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                            currentType) + "' with no args", e.cause
                    )
                } catch (e2: IllegalAccessException) {
                    // An access failure is wrapped with its own message, not with the constructor
                    // description.
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e2
                    )
                }

            }
            else -> {
                currentType as Class<*>
                try {
                    // Builds the instance without running any constructor, so every field keeps
                    // its JVM default value, such as null, 0 or false.
                    return UnsafeAllocator.INSTANCE.newInstance(currentType)
                } catch (e: Exception) {
                    // Any allocation failure is wrapped into one RuntimeException that names the
                    // class.
                    throw RuntimeException("Unable to create instance of $currentType. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e)
                }

            }
        }
    }

    /**
     * Ignores `a`. Requires a MainActivityPresenter in `b` and a MainActivityView as the view.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run(view: MvpView) {
        b as MainActivityPresenter
        view as MainActivityView
        val create = b.createRequest()
        // Selector 22 sends `apply` to the SingleFlatMapper branch, which turns the request's
        // result into the next Single.
        val mapper = a_2(SingleFlatMapper(b, 1), 22)
        val single = applySchedulers(SingleFlatMap(create, mapper as Function<Any, SingleSource<Any>>))
        // If `applySchedulers` returns null, nothing is subscribed or tracked.
        if (single != null) {
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second. Success therefore reaches ErrorHandler(view, 1) through selector 23, and
            // errors reach ErrorHandler(view, 2) through selector 24.
            val observer = ConsumerSingleObserver<Any>(a_2(ErrorHandler(view, 1), 23), a_2(ErrorHandler(view, 2), 24))
            single.subscribe(observer)
            // Adding the observer lets the presenter dispose of the subscription with its
            // composite. When the composite is null, the subscription stays untracked.
            b.compositeDisposable?.add(observer)
        }
    }

    /**
     * Ignores `a`. Requires a MainActivity in `b`, and a failed task does nothing.
     */
    override fun onComplete(task: Task<Any?>) {
        b as MainActivity
        MainActivity.DEFAULT_TAB
        if (task.isSuccessful) {
            // The task result must be an InstanceIdResult. Its token is passed with code 19 to a
            // TaskDispatcher, which runs only if a view is attached. A null presenter skips this
            // step.
            val token = (task.result as InstanceIdResult).token
            val presenter = b.presenter as MainActivityPresenter?
            presenter?.ifViewAttached(
                TaskDispatcher(
                    token,
                    19,
                    presenter
                )
            )
        }
    }

    /**
     * Selector 12 expects a DispatchingFunction. Selector 17 and every other value expect an
     * AppUpdateResultCallback.
     */
    override fun onSuccess(result: Any?) {
        val currentTarget = b
        when (a) {
            12 -> {
                currentTarget as com.google.firebase.sessions.DispatchingFunction
                BaseMvpActivity.isInitialized
                currentTarget.invoke(result)
            }
            17 -> {
                currentTarget as AppUpdateResultCallback
                MainActivity.DEFAULT_TAB
                currentTarget.invoke(result)
            }
            else -> {
                currentTarget as AppUpdateResultCallback
                MainActivity.DEFAULT_TAB
                currentTarget.invoke(result)
            }
        }
    }

    /**
     * The incoming task is not read here. Selector 1 returns the Task produced by the Callable,
     * and the continuation follows that task. Any other selector runs the Runnable synchronously
     * and returns a task already completed with null.
     */
    override fun then(task: Task<Any?>): Any? {
        when (a) {
            1 -> {
                b as Callable<*>
                return b.call() as Task<*>?
            }
            else -> {
                b as Runnable
                b.run()
                return Tasks.forResult(null)
            }
        }
    }
}
