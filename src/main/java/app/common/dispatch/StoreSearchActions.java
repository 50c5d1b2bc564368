/*
 * Kotlin two-argument callback tied to a StoreSearchActivity, where the first argument is always a
 * product id Integer and the id chooses the action. Ids 0 and 2 toggle the favourite using the
 * selected food's current flag, id 3 toggles it with the Boolean it is passed, and id 1 and the
 * default hide the keyboard and open the clicked food item. Every branch returns Unit.
 */
package app.common.dispatch;

import com.app.foodmandu.model.Food;
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;
import com.app.foodmandu.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreSearchActions implements Function2 {
    public final StoreSearchActivity activity;
    public final int id;

    public StoreSearchActions(StoreSearchActivity storesearchactivity, int i) {
        this.id = i;
        this.activity = storesearchactivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = null;
        Integer productId = (Integer) obj;
        switch (this.id) {
            // The Boolean argument is unboxed and not used, so a null there throws. The flag that
            // is passed on comes from selectedFood, and it is null when no food is selected.
            case 0:
                ((Boolean) obj2).booleanValue();
                // String.valueOf turns a null productId into the text "null" rather than throwing.
                String productIdText = String.valueOf(productId);
                Food food = this.activity.selectedFood;
                this.activity.toggleFavourite(food != null ? Boolean.valueOf(food.isFavourite()) : bool, productIdText);
                break;
            case 1:
                String str = (String) obj2;
                int requestCode = StoreSearchActivity.REQUEST_CODE;
                Util.hideKeyboard(this.activity);
                this.activity.onFoodItemClicked(productId, str);
                break;
            case 2:
                ((Boolean) obj2).booleanValue();
                String productIdText2 = String.valueOf(productId);
                Food food2 = this.activity.selectedFood;
                this.activity.toggleFavourite(food2 != null ? Boolean.valueOf(food2.isFavourite()) : bool, productIdText2);
                break;
            case 3:
                // Unlike ids 0 and 2, this branch uses the caller's Boolean as given and ignores
                // selectedFood.
                Boolean bool2 = (Boolean) obj2;
                int requestCode2 = StoreSearchActivity.REQUEST_CODE;
                this.activity.toggleFavourite(bool2, String.valueOf(productId));
                break;
            default:
                String str2 = (String) obj2;
                int requestCode3 = StoreSearchActivity.REQUEST_CODE;
                Util.hideKeyboard(this.activity);
                this.activity.onFoodItemClicked(productId, str2);
                break;
        }
        return Unit.INSTANCE;
    }
}
