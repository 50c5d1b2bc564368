/*
 * Reports a checkout result to the view through onCheckoutError, hiding loading first. Mode 0
 * takes a String message with code 200, and any other mode takes a Throwable with code 400.
 */
package app.cart.actions;

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultMessageAction implements Function1  {
    public final int mode;
    public final CartCheckoutView view;
    public final int requestCode;

    public ResultMessageAction(CartCheckoutView view, int requestCode, int mode) {
        this.mode = mode;
        this.view = view;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                {
                    String message = (String) value;
                    Integer code = 200;
                    view.hideLoading();
                    // Even the 200 case goes through onCheckoutError; only the code tells it apart
                    // from a failure.
                    view.onCheckoutError(code, message, requestCode);
                    break;
                }
            default:
                {
                    Throwable error = (Throwable) value;
                    Integer code = 400;
                    // getLocalizedMessage may return null, and that null is passed on to the view.
                    // A value of the wrong type for the mode throws ClassCastException.
                    String localizedMessage = error.getLocalizedMessage();
                    view.hideLoading();
                    view.onCheckoutError(code, localizedMessage, requestCode);
                    break;
                }
        }

        return Unit.INSTANCE;
    }
}
