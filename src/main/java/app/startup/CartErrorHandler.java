/*
 * Maps a single callback argument to calls on a CartFragmentView, so one class can act as the
 * success or error consumer for different cart requests. What the argument must be depends on the
 * branch: a Throwable for the error branches, a GeneralSuccessResponse or FoodItemsDto for the
 * result branches, and it is ignored elsewhere. Every branch returns Unit.INSTANCE, as Function1
 * requires.
 */
package app.startup;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.restaurant.FoodItemsDto;
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Forwards request results and errors to the cart view; the type picks the reaction.
public final class CartErrorHandler implements Function1
{
    public final int type;
    public final CartFragmentView view;

    public CartErrorHandler(CartFragmentView cartFragmentView, int i) {
        this.type = i;
        this.view = cartFragmentView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.type;
        Unit unit = Unit.INSTANCE;
        CartFragmentView cartFragmentView = this.view;
        switch (i) {
            case 0:
                // Each cast is unchecked, so a branch given the wrong argument type throws
                // ClassCastException.
                cartFragmentView.showErrorMessage(((Throwable) obj).getMessage());
                cartFragmentView.showLoading();
                return unit;
            case 1:
                cartFragmentView.hideProgress();
                return unit;
            case 2:
                cartFragmentView.hideProgress();
                cartFragmentView.showLoading();
                return unit;
            case 3:
                cartFragmentView.showRequestError(((Throwable) obj).getMessage());
                return unit;
            case 4:
                cartFragmentView.showEmptyCart();
                return unit;
            // Type 5 accepts the value and does nothing.
            case 5:
                return unit;
            case 6:
                cartFragmentView.makeFoodFavouriteUnFavouriteSuccess((GeneralSuccessResponse) obj);
                cartFragmentView.showLoading();
                return unit;
            case 7:
                ((Throwable) obj).getMessage();
                // On this error the view is told the cart refreshed instead of being shown a
                // message.
                cartFragmentView.onCartRefreshed();
                cartFragmentView.showLoading();
                return unit;
            case 8:
                ((Throwable) obj).getMessage();
                cartFragmentView.showProgress();
                cartFragmentView.showLoading();
                return unit;
            case 9:
                cartFragmentView.onFoodItemFetched((FoodItemsDto) obj);
                return unit;
            default:
                // Types above 9 and negative types land here, and the argument is treated as a
                // Throwable whose message is shown.
                Throwable throwable = (Throwable) obj;
                cartFragmentView.showLoading();
                cartFragmentView.showMessage(throwable.getMessage());
                return unit;
        }
    }
}
