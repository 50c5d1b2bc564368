/*
 * Runs the cart totals request once the presenter's view is attached. It takes the presenter's
 * request Single and flat-maps its result through a request function built from the stored amount
 * and two strings. The chain goes through prepareSingle and gets a success handler holding the
 * context and view, plus a CartErrorHandler of type 3 that shows a request error. The subscription
 * is added to the presenter's CompositeDisposable so it can be disposed with the presenter's other
 * work.
 */
package app.startup;

import android.content.Context;

import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.api.task.CheckoutRequestFunction;
import listeners.mainactivity.FunctionWrapper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class CartFetchViewAction implements MvpBasePresenter.ViewAction<MvpView>
{
    public final CartFragmentPresenter presenter;
    /**
     * The amount and both strings are fixed at construction and passed unchanged to the request
     * function each time run executes.
     */
    public final float amount;
    public final String primaryText;
    public final String secondaryText;
    /**
     * The Context is only handed to the success handler, and it stays referenced for as long as
     * this action is held.
     */
    public final Context context;

    public CartFetchViewAction(CartFragmentPresenter cartFragmentPresenter, float amount, String primaryText, String secondaryText, Context context) {
        this.presenter = cartFragmentPresenter;
        this.amount = amount;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.context = context;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        CartFragmentView cartFragmentView = (CartFragmentView) mvpView;
        CartFragmentPresenter cartFragmentPresenter = this.presenter;
        SingleCreate request = cartFragmentPresenter.createRequest();
        androidx.compose.foundation.gestures.snapping.CartTotalsRequestFunction requestFunction = new androidx.compose.foundation.gestures.snapping.CartTotalsRequestFunction(cartFragmentPresenter,
                this.amount, this.primaryText, this.secondaryText);
        // The totals step runs only after the base request succeeds; a failure in either step
        // reaches the CartErrorHandler.
        Single single = ExtensionsKt.prepareSingle(new SingleFlatMap<>(request, new FunctionWrapper(requestFunction, 9)));
        // If prepareSingle returns null, nothing is subscribed or tracked.
        if (single != null) {
            ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(new FunctionWrapper(new CheckoutRequestFunction(this.context, cartFragmentView, 28), 10), new FunctionWrapper(new CartErrorHandler(cartFragmentView, 3), 11));
            single.subscribe(consumerSingleObserver);
            CompositeDisposable compositeDisposable = cartFragmentPresenter.disposables;
            // With no disposables container the request still runs but is not tracked for
            // disposal.
            if (compositeDisposable != null) {
                compositeDisposable.add(consumerSingleObserver);
            }
        }
    }
}
