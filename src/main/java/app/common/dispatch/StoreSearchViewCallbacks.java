/*
 * Kotlin one-argument callback that sends a request outcome to the StoreSearchView method chosen
 * by id. Every even id from 0 to 12 takes a success value (a FoodItemsDto, a
 * GeneralSuccessResponse or a List), and every odd id and the default take a Throwable, so ids
 * come in success and error pairs. For example, SearchRequestSubscription passes 6 and 7 for the
 * search request. Most branches hide the loading indicator before handing over the result.
 */
package app.common.dispatch;

import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.restaurant.FoodItemsDto;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

public final class StoreSearchViewCallbacks implements Function1 {
    public final int id;
    public final StoreSearchView view;

    public StoreSearchViewCallbacks(StoreSearchView storesearchview, int i) {
        this.id = i;
        this.view = storesearchview;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                this.view.showFoodItems((FoodItemsDto) obj);
                break;
            case 1:
                // Error branches pass on only the message, which can be null for a Throwable that
                // has none.
                Throwable th = (Throwable) obj;
                this.view.hideLoading();
                this.view.showError(th.getMessage());
                break;
            case 2:
                GeneralSuccessResponse response = (GeneralSuccessResponse) obj;
                this.view.hideLoading();
                this.view.makeFoodFavouriteUnFavouriteSuccess(response);
                break;
            case 3:
                Throwable th2 = (Throwable) obj;
                this.view.hideLoading();
                // onFavouriteError takes no argument, so the error text never reaches the view.
                th2.getMessage();
                this.view.onFavouriteError();
                break;
            case 4:
                // Ids 4 and 5 ignore their argument, and both end pagination loading and
                // refreshing whatever the outcome.
                List list = (List) obj;
                this.view.hidePaginationLoader();
                this.view.stopRefreshing();
                break;
            case 5:
                Throwable th3 = (Throwable) obj;
                this.view.hidePaginationLoader();
                this.view.stopRefreshing();
                break;
            case 6:
                List list2 = (List) obj;
                this.view.hideLoading();
                this.view.showSearchResults(list2);
                break;
            case 7:
                Throwable th4 = (Throwable) obj;
                this.view.hideLoading();
                this.view.showError(th4.getMessage());
                break;
            case 8:
                // Unlike ids 4 and 5, this pair hides the main loading indicator, not the
                // pagination loader.
                List list3 = (List) obj;
                this.view.hideLoading();
                this.view.showSuggestions(list3);
                break;
            case 9:
                Throwable th5 = (Throwable) obj;
                this.view.hideLoading();
                th5.getMessage();
                this.view.onSuggestionsError();
                break;
            case 10:
                List list4 = (List) obj;
                // The list contents are not passed on; the view is only told that history changed,
                // and no loader is touched.
                this.view.onSearchHistoryUpdated();
                break;
            case 11:
                // Id 11 shows the message without hiding any loading indicator.
                this.view.showMessage(((Throwable) obj).getMessage());
                break;
            case 12:
                List list5 = (List) obj;
                this.view.hideLoading();
                // A null list is replaced by Kotlin's EmptyList, so showRecentSearches always gets
                // a list.
                this.view.showRecentSearches(list5 == null ? EmptyList.INSTANCE : list5);
                break;
            default:
                Throwable th6 = (Throwable) obj;
                this.view.hideLoading();
                this.view.showError(th6.getMessage());
                break;
        }
        return Unit.INSTANCE;
    }
}
