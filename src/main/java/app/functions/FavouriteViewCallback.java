/*
 * Passes presenter results on to StoreMenuFavouriteView. Kinds 4 and 7 give a List to
 * showFavourites, kind 0 gives a FoodItemsDto to showFoodDetails, and kind 2 gives a
 * GeneralSuccessResponse to makeFoodFavouriteUnFavouriteSuccess. The remaining kinds take a
 * Throwable: 1, 5, 6 and default show its message, while 3 toggles the favourite back. Several
 * branches also hide progress and then call showLoading. Every kind returns Unit.INSTANCE.
 */
package app.functions;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.restaurant.FoodItemsDto;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Success and error handlers that pass presenter results on to StoreMenuFavouriteView;
 * {@code kind} selects the handler.
 */
public final class FavouriteViewCallback implements Function1 {

    public final int kind;
    public final StoreMenuFavouriteView view;

    public FavouriteViewCallback(StoreMenuFavouriteView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 7: {
                // The argument is cast to a raw List, so a non-List value throws
                // ClassCastException.
                view.showFavourites((List) o);
                break;
            }
            case 6: {
                // getMessage may return null, and that null is passed on unchanged.
                view.showMessage(((Throwable) o).getMessage());
                break;
            }
            case 5: {
                String message = ((Throwable) o).getMessage();
                view.showMessage(message);
                // Progress is hidden and then showLoading is called, the same order used by kinds
                // 1, 2 and 3.
                view.hideProgress();
                view.showLoading();
                break;
            }

            case 4: {
                view.showFavourites((List) o);
                break;
            }
            case 3: {
                StoreMenuFavouriteView self = view;
                // The message is read but not shown; the failed change is undone by switching the
                // favourite flag back.
                String message = ((Throwable) o).getMessage();
                self.toggleFavourite();
                self.hideProgress();
                self.showLoading();
                break;
            }
            case 2: {
                StoreMenuFavouriteView self = view;
                GeneralSuccessResponse response = (GeneralSuccessResponse) o;

                // The response is handed over before progress is hidden.
                self.makeFoodFavouriteUnFavouriteSuccess(response);
                self.hideProgress();
                self.showLoading();
                break;
            }
            case 1: {
                String str2 = ((Throwable) o).getMessage();
                StoreMenuFavouriteView self = view;

                self.showMessage(str2);
                self.hideProgress();
                self.showLoading();
                break;
            }

            case 0: {
                StoreMenuFavouriteView self = view;
                self.showFoodDetails((FoodItemsDto) o);
                break;
            }
            // Taken for any kind outside 0 to 7; here the message is shown last, after the
            // progress and loading calls.
            default: {
                Throwable throwable = (Throwable) o;
                view.hideProgress();
                view.showLoading();
                view.showMessage(throwable.getMessage());
                break;
            }
        }
        // Function1 requires a return value, so every branch breaks out to return Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
