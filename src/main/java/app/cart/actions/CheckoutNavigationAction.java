/*
 * Starts one of six token-bound requests from the checkout screen, chosen by mode, and reports the
 * result to the view. Every branch has the same shape. It flat-maps a NavigationRequestFunction
 * onto the presenter's token Single and applies schedulers. It then subscribes a success consumer
 * around CartCheckoutResultCallback and an error consumer around FailureHandler, and registers the
 * observer with the presenter's disposables. The branches differ only in the integers passed to
 * these objects and in the adapter classes that wrap them. Unlike the submit, retry and load
 * actions, no branch hides the loading state first.
 */
package app.cart.actions;

import android.content.Context;

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter;
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

import app.api.task.ResultCallback;

public final class CheckoutNavigationAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final CartCheckoutPresenter presenter;
    /**
     * The Context reaches only each branch's FailureHandler, never the request function.
     */
    public final Context context;
    /**
     * integerValue and doubleValue are passed unchanged to every branch's request function. Both
     * are boxed, so either may be null.
     */
    public final Integer integerValue;
    /**
     * Values 0 to 4 each have a branch. Any other value, negatives included, runs the default
     * branch.
     */
    public final int mode;
    public final Double doubleValue;
    
    public CheckoutNavigationAction(CartCheckoutPresenter presenter, Integer integerValue, Double doubleValue, Context context, int mode) {
        this.mode= mode;
        this.presenter = presenter;
        this.integerValue = integerValue;
        this.doubleValue = doubleValue;
        this.context = context;
    }

    @Override
    public final void run(MvpView mvpView) {
        // The mode maps to a NavigationRequestFunction integer as follows: 0 gives 4, 1 gives 2, 2
        // gives 3, 3 gives 5, 4 gives 0 and the default gives 1. For example, mode 3 builds the
        // request with 5, its success callback with 7 and its FailureHandler with 6.
        int mode=this.mode;
        CartCheckoutView view=(CartCheckoutView)mvpView;
        switch(mode){
            case 0:
            {
                CartCheckoutPresenter presenter = this.presenter;
                // The request starts only after the token Single succeeds. A token error skips it
                // and goes to the FailureHandler consumer.
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 4);
                CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 8);
                // A null result from applySchedulers skips the subscription, so neither the
                // success nor the failure callback runs.
                Single loadCartRewardResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (loadCartRewardResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 6);
                    CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 9);
                    // Failures go to FailureHandler, which also receives the Context, in place of
                    // a second CartCheckoutResultCallback as in the retry and submit actions.
                    FailureHandler failureHandler = new FailureHandler(view, context, 5);
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(failureHandler, 10);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    loadCartRewardResultSingle.subscribe(observer);
                    // Tracking the observer lets clearing the presenter's disposables cancel the
                    // request. When the field is null, the request runs untracked.
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }
                return;
            }
            // Same flow as mode 0, with request integer 2, success callback 4 and FailureHandler
            // 3.
            case 1:
            {
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 2);
                CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 2);
                Single loadRetryResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (loadRetryResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 4);
                    CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 3);
                    FailureHandler failureHandler = new FailureHandler(view, context, 3);
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(failureHandler, 4);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    loadRetryResultSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
            // Same flow, with request integer 3, success callback 5 and FailureHandler 4.
            case 2:
            {
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 3);
                CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 5);
                Single loadCheckoutPageResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (loadCheckoutPageResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 5);
                    CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 6);
                    FailureHandler failureHandler = new FailureHandler(view, context, 4);
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(failureHandler, 7);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    loadCheckoutPageResultSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }
                return;
            }
            // Same flow, with request integer 5, success callback 7 and FailureHandler 6.
            case 3:
            {
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 5);
                CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 12);
                Single autoApplyCouponResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (autoApplyCouponResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 7);
                    CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 13);
                    FailureHandler failureHandler = new FailureHandler(view, context, 6);
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(failureHandler, 14);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    autoApplyCouponResultSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
            // Same flow, with request integer 0, success callback 2 and FailureHandler 1, but
            // every consumer here is wrapped in ResultCallback in place of
            // CheckoutCallbackAdapter.
            case 4:
            {
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 0);
                ResultCallback mapper = new ResultCallback(requestFunction, 25);
                Single checkReservePopupResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (checkReservePopupResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 2);
                    ResultCallback onSuccess = new ResultCallback(successCallback, 26);
                    FailureHandler failureHandler = new FailureHandler(view, context, 1);
                    ResultCallback onError = new ResultCallback(failureHandler, 27);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    checkReservePopupResultSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
            // Default branch, with request integer 1, success callback 3 and FailureHandler 2.
            default:
            {
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                NavigationRequestFunction requestFunction = new NavigationRequestFunction(presenter, integerValue, doubleValue, 1);
                ResultCallback mapper = new ResultCallback(requestFunction, 28);
                Single checkPrepaidVoucherResultSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (checkPrepaidVoucherResultSingle != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 3);
                    ResultCallback onSuccess = new ResultCallback(successCallback, 29);
                    FailureHandler failureHandler = new FailureHandler(view, context, 2);
                    // Here success is wrapped in ResultCallback but failure in
                    // CheckoutCallbackAdapter, so the two consumers use different adapter classes.
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(failureHandler, 1);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    checkPrepaidVoucherResultSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
        }

    }
}
