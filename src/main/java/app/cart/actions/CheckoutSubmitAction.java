/*
 * Sends a request built from the stored amount, order type, user detail string, restaurant id,
 * coupon code and reward code once the presenter's token Single succeeds, and reports the outcome
 * to the checkout view. The loading state is hidden before the request starts.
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

public final class CheckoutSubmitAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final CartCheckoutPresenter presenter;
    /**
     * Every stored value is passed unchanged to SubmitRequestFunction. Nothing here checks them,
     * so null codes arrive there as null.
     */
    public final float amount;
    public final String orderType;
    public final String userDetail;
    public final int restaurantId;
    public final String couponCode;
    public final String rewardCode;

    public CheckoutSubmitAction(CartCheckoutPresenter presenter, float amount, String orderType, String userDetail, int restaurantId, String couponCode, String rewardCode) {
        this.presenter = presenter;
        this.amount = amount;
        this.orderType = orderType;
        this.userDetail = userDetail;
        this.restaurantId = restaurantId;
        this.couponCode = couponCode;
        this.rewardCode = rewardCode;
    }

    @Override
    public final void run(MvpView mvpView) {
        CartCheckoutView view = (CartCheckoutView)mvpView;
        view.hideLoading();

        CartCheckoutPresenter presenter = this.presenter;
        SingleCreate create = presenter.getTokenSingle();
        String userDetail = this.userDetail;
        // The request is flat-mapped onto the token Single, so a token failure skips it and goes
        // straight to the error consumer.
        SubmitRequestFunction requestFunction = new SubmitRequestFunction(presenter, this.amount, orderType, userDetail, restaurantId, couponCode, rewardCode);
        CheckoutCallbackAdapter mapper = new CheckoutCallbackAdapter(requestFunction, 26);
        Single single = ExtensionsKt.applySchedulers(new SingleFlatMap<>(create, mapper));

        if (single != null)
        {
            // Success goes to CartCheckoutViewCallback, which also receives the userDetail string.
            // Errors go to CartCheckoutResultCallback, which does not.
            CartCheckoutViewCallback successCallback = new CartCheckoutViewCallback(view, userDetail, 1);
            CheckoutCallbackAdapter onSuccess = new CheckoutCallbackAdapter(successCallback, 27);
            CartCheckoutResultCallback errorCallback = new CartCheckoutResultCallback(view, 12);
            CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(errorCallback, 28);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            CompositeDisposable disposables = presenter.disposables;
            // Registration is skipped when disposables is null, which leaves the request
            // impossible to cancel.
            if (disposables != null) {
                disposables.add(observer);
            }
        }


    }
}
