/*
 * Starts one of two token-bound requests from the checkout screen, chosen by mode, after hiding
 * the view's loading state. Each branch flat-maps a RetryRequestFunction onto the presenter's
 * token Single. It subscribes success and error consumers that both wrap
 * CartCheckoutResultCallback on the view, then registers the observer with the presenter's
 * disposables.
 */
package app.cart.actions;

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

public final class CheckoutRetryAction implements MvpBasePresenter.ViewAction<MvpView> {
    /**
     * 0 selects the first branch, and any other value runs the default branch.
     */
    public final int mode;
    public final CartCheckoutPresenter presenter;
    
    public CheckoutRetryAction(CartCheckoutPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void run(MvpView mvpView) {
        int mode = this.mode;
        CartCheckoutView view = (CartCheckoutView)mvpView;
        switch(mode){
            case 0:
            {
                // Loading is hidden as soon as the action runs, before the token is even
                // requested.
                view.hideLoading();
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                // Mode 0 builds RetryRequestFunction with 2 and wraps it in CheckoutActionAdapter.
                // The default branch uses 0 and CheckoutCallbackAdapter.
                RetryRequestFunction requestFunction = new RetryRequestFunction(presenter, 2);
                CheckoutActionAdapter mapper = new CheckoutActionAdapter(requestFunction, 11);
                Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                // When applySchedulers gives null, nothing is subscribed and the view gets no
                // callback at all.
                if (single != null) {
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 19);
                    CheckoutActionAdapter onSuccess = new CheckoutActionAdapter(successCallback, 12);
                    CartCheckoutResultCallback errorCallback = new CartCheckoutResultCallback(view, 20);
                    CheckoutActionAdapter onError = new CheckoutActionAdapter(errorCallback, 13);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    // Because of the flat-map, a token failure reaches the error callback without
                    // the request being sent.
                    single.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
            default:
            {
                view.hideLoading();
                CartCheckoutPresenter presenter = this.presenter;
                SingleCreate create = presenter.getTokenSingle();
                RetryRequestFunction requestFunction = new RetryRequestFunction(presenter, 0);
                CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 11);
                Single cartResponseSingle = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

                if (cartResponseSingle != null) {
                    // The default branch reports through CartCheckoutResultCallback with 8 and 9,
                    // where mode 0 uses 19 and 20.
                    CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 8);
                    CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 15);
                    CartCheckoutResultCallback errorCallback = new CartCheckoutResultCallback(view, 9);
                    CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(errorCallback, 16);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    cartResponseSingle.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    // When disposables is null, the request still runs but nothing can cancel it.
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }

                return;
            }
        }

    }
}
