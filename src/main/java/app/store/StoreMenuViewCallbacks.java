/*
 * Kotlin one-argument callback that sends a request outcome to a StoreMenuView method chosen by
 * id. Ids 0 and 6 show fetched food items or store products, and id 3 reports a favourite change.
 * Ids 1, 2, 4, 5 and the default take a Throwable. The error and favourite branches hide loading,
 * and all of them except 1 and the default also stop the refresh.
 */
package app.store;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.restaurant.FoodItemsDto;
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoreMenuViewCallbacks implements Function1 {
    public final StoreMenuView view;
    public final int id;

    public StoreMenuViewCallbacks(StoreMenuView storemenuview, int i) {
        this.id = i;
        this.view = storemenuview;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Ids 0 and 6 hand over data without hiding the loading indicator or stopping the
                // refresh.
                this.view.showFoodItems((FoodItemsDto) obj);
                break;
            case 1:
                Throwable th = (Throwable) obj;
                this.view.hideLoading();
                this.view.showError(th.getMessage());
                break;
            case 2:
                // The error is shown before loading is hidden and the refresh stopped; id 5 does
                // the same three calls.
                this.view.showError(((Throwable) obj).getMessage());
                this.view.hideLoading();
                this.view.stopRefreshing();
                break;
            case 3:
                this.view.makeFoodFavouriteUnFavouriteSuccess((GeneralSuccessResponse) obj);
                this.view.hideLoading();
                this.view.stopRefreshing();
                break;
            case 4:
                Throwable th2 = (Throwable) obj;
                // onFavouriteError takes no argument, so the message is not passed on.
                th2.getMessage();
                this.view.onFavouriteError();
                this.view.hideLoading();
                this.view.stopRefreshing();
                break;
            case 5:
                this.view.showError(((Throwable) obj).getMessage());
                this.view.hideLoading();
                this.view.stopRefreshing();
                break;
            case 6:
                this.view.showStoreProducts((StoreProductResponse) obj);
                break;
            default:
                // The default shows the error and hides loading but leaves any refresh running.
                this.view.showError(((Throwable) obj).getMessage());
                this.view.hideLoading();
                break;
        }
        return Unit.INSTANCE;
    }
}
