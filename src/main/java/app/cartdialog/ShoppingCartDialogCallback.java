/*
 * Wraps a ShoppingCartDialogView as a Kotlin one-argument function whose action is fixed by the
 * kind given at construction, and every call returns Unit. Kind 0 ignores its argument and
 * refreshes the cart, 1 shows a Throwable's message, 2 forwards a GeneralSuccessResponse to the
 * favourite handler, and any other kind shows the failure state.
 */
package app.cartdialog;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShoppingCartDialogCallback implements Function1 {

    public final int kind;
    public final ShoppingCartDialogView view;

    public ShoppingCartDialogCallback(ShoppingCartDialogView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the type the kind expects, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                this.view.showLoading();
                this.view.refreshCart();
                break;
            }
            case 1: {
                this.view.showMessage(((Throwable) obj).getMessage());
                break;
            }
            case 2: {
                this.view.showLoading();
                this.view.makeFoodFavouriteUnFavouriteSuccess((GeneralSuccessResponse) obj);
                break;
            }
            default: {
                this.view.showLoading();
                ((Throwable) obj).getMessage();
                this.view.showFailure();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
