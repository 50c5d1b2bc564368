/*
 * Hides the checkout view's loading state, then runs a local Single built from the stored product
 * id and quantity and reports its outcome to the view. Unlike the other checkout actions, it does
 * not wait on the presenter's token Single.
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

import app.core.shared.IntPairOnSubscribe;

public final class CheckoutLoadAction implements MvpBasePresenter.ViewAction<MvpView> {

    public final CartCheckoutPresenter presenter;
    public final int productId;
    public final int quantity;

    public CheckoutLoadAction(CartCheckoutPresenter presenter, int productId, int quantity) {
        this.presenter = presenter;
        this.productId = productId;
        this.quantity = quantity;
    }

    @Override
    public final void run(MvpView mvpView) {
        CartCheckoutView view = (CartCheckoutView)mvpView;
        view.hideLoading();
        CartCheckoutPresenter presenter = this.presenter;
        // The two ints go to IntPairOnSubscribe, which becomes the Single's source. Nothing runs
        // until the subscribe call below.
        IntPairOnSubscribe onSubscribe = new IntPairOnSubscribe(this.productId, this.quantity);

        // When applySchedulers returns null, nothing is subscribed and neither callback fires.
        Single single = ExtensionsKt.applySchedulers(new SingleCreate<>(onSubscribe));

        if (single != null)
        {
            CartCheckoutResultCallback successCallback = new CartCheckoutResultCallback(view, 22);
            CheckoutActionAdapter onSuccess = new CheckoutActionAdapter(successCallback, 21);
            CartCheckoutResultCallback errorCallback = new CartCheckoutResultCallback(view, 1);
            // Success and error use different adapter classes around CartCheckoutResultCallback,
            // and each adapter carries its own integer.
            CheckoutCallbackAdapter onError = new CheckoutCallbackAdapter(errorCallback, 0);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            CompositeDisposable disposables = presenter.disposables;
            // When disposables is null, the observer is not tracked and nothing can cancel it.
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }
}
