/*
 * Adapter class with two roles. As an RxJava Consumer it forwards each value to a wrapped
 * Kotlin-style callback. As a Mosby ViewAction it starts a store-search request on an attached
 * view. In accept, kind is a routing key that decides which type target is cast to, so each target
 * must be paired with a matching kind. Odd kinds 9 to 27 expect a ResponseHandler and even kinds
 * 10 to 26 an ErrorEmitterHandler. run ignores kind and always treats target as the presenter.
 */
package app.common.dispatch;

import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.repository.actions.ResponseCallbackHandler;
import app.canceltip.CancelTipResultHandler;
import app.cart.callbacks2.ResponseHandler;
import app.core.shared.ErrorEmitterHandler;
import app.api.task.PresenterCallback;
import app.store.CallbackAdapter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class CallbackDispatcher implements Consumer, MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Typed as Object because its real type is decided by kind; a mismatch shows up only as a
     * ClassCastException when the callback fires.
     */
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Forwards the value to the wrapped callback, whose type depends on kind.
    @Override
        public void accept(Object object) {
            // Kind 0 goes to StoreSearchViewCallbacks, kinds 2 and 3 to CancelTipResultHandler,
            // and kinds 4, 6 and 28 to ResponseCallbackHandler. Every kind without its own case,
            // including 1 and anything above 28, reaches the ErrorEmitterHandler default.
            switch (kind) {
                // The callback's return value (Unit for the handlers shown) is discarded in every
                // case.
                case 0:
                    ((StoreSearchViewCallbacks)target).invoke(object);
                    break;
                case 2:
                    ((CancelTipResultHandler)target).invoke(object);
                    break;
                case 3:
                    ((CancelTipResultHandler)target).invoke(object);
                    break;
                case 4:
                    ((ResponseCallbackHandler)target).invoke(object);
                    break;
                case 5:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 6:
                    ((ResponseCallbackHandler)target).invoke(object);
                    break;
                case 7:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 8:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                // Kinds 9 and 10 are the success and error pair used by the cart-totals fetch.
                case 9:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 10:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 11:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 12:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 13:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 14:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 15:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 16:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 17:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 18:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 19:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 20:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 21:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 22:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 23:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 24:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 25:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 26:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
                case 27:
                    ((ResponseHandler)target).invoke(object);
                    break;
                case 28:
                    ((ResponseCallbackHandler)target).invoke(object);
                    break;
                default:
                    ((ErrorEmitterHandler)target).invoke(object);
                    break;
            }
        }

    @Override
        public void run(MvpView view) {
            // run casts target to the presenter regardless of kind, so a dispatcher used as a
            // ViewAction must be built over a StoreSearchPresenter.
            StoreSearchPresenter c = (StoreSearchPresenter) target;
            StoreSearchView v = (StoreSearchView) view;
            // When the network is unavailable, no progress is shown, no request starts, and
            // nothing is reported to the view.
            if (v.isNetworkAvailable()) {
                    // Progress is shown before subscribing, so it is visible while the token and
                    // search requests run.
                    v.showProgress();
                    // The search is chained after the token Single with flatMap. It starts only
                    // once a token is emitted, and a token error skips it and goes straight to the
                    // error consumer.
                    SingleCreate tokenSingle = c.getTokenSingle();
                    PresenterCallback request = new PresenterCallback(c, 28);
                    // PresenterCallback kind 28, wrapped by CallbackAdapter kind 16, serves as the
                    // flatMap function that turns the token into the next Single.
                    CallbackAdapter flatMapper = new CallbackAdapter(request, 16);
                    Single single = ExtensionsKt.prepareSingle(new SingleFlatMap<>(tokenSingle, flatMapper));
                    if (single != null) {
                        // Success and error are routed back to the same view through
                        // StoreSearchViewCallbacks kinds 4 and 5, each adapted to a Consumer.
                        StoreSearchViewCallbacks dVar = new StoreSearchViewCallbacks(v, 4);
                        CallbackAdapter successConsumer = new CallbackAdapter(dVar, 17);
                        StoreSearchViewCallbacks errorCallbacks = new StoreSearchViewCallbacks(v, 5);
                        CallbackAdapter errorConsumer = new CallbackAdapter(errorCallbacks, 18);
                        ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(successConsumer, errorConsumer);
                        single.subscribe(singleObserver);
                        // Registered with the presenter's disposables so clearing them cancels the
                        // pending search.
                        CompositeDisposable compositeDisposable = c.disposables;
                        if (compositeDisposable != null) {
                            compositeDisposable.add(singleObserver);
                        }
                    }
                }
            }
}
