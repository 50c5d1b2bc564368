/*
 * Kotlin two-argument callback tied to a StoreMenuFragment, where the first argument is always a
 * product id Integer. Id 0 hides the order loader and updates the cart quantity. Id 1 hides the
 * order loader and toggles the favourite with the Boolean it is given. Ids 2 and 4 hide the
 * keyboard and open the food item. Id 3 and the default hide the keyboard and toggle the favourite
 * using the selected food's current flag. Every branch returns Unit.
 */
package app.store;

import com.app.foodmandu.model.Food;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreMenuActions implements Function2 {
    public final StoreMenuFragment fragment;
    public final int id;

    public StoreMenuActions(StoreMenuFragment storemenufragment, int i) {
        this.id = i;
        this.fragment = storemenufragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Integer productId = (Integer) obj;
        switch (this.id) {
            case 0:
                Integer num = (Integer) obj2;
                this.fragment.hideOrderLoader();
                // The loader is hidden before the quantity update, so it goes away even if the
                // update throws.
                this.fragment.updateCartQuantity(productId, num);
                break;
            case 1:
                Boolean bool = (Boolean) obj2;
                this.fragment.hideOrderLoader();
                // The product id is passed as text, and a null id becomes "null".
                this.fragment.toggleFavourite(bool, String.valueOf(productId));
                break;
            case 2:
                String str = (String) obj2;
                this.fragment.hideKeyboard();
                this.fragment.onFoodItemClicked(productId, str);
                break;
            case 3:
                ((Boolean) obj2).booleanValue();
                this.fragment.hideKeyboard();
                StoreMenuFragment storemenufragment = this.fragment;
                String productIdText = String.valueOf(productId);
                Food food = storemenufragment.selectedFood;
                storemenufragment.toggleFavourite(food != null ? Boolean.valueOf(food.isFavourite()) : null, productIdText);
                break;
            case 4:
                String str2 = (String) obj2;
                this.fragment.hideKeyboard();
                this.fragment.onFoodItemClicked(productId, str2);
                break;
            default:
                ((Boolean) obj2).booleanValue();
                this.fragment.hideKeyboard();
                StoreMenuFragment storemenufragment2 = this.fragment;
                String productIdText2 = String.valueOf(productId);
                Food food2 = storemenufragment2.selectedFood;
                storemenufragment2.toggleFavourite(food2 != null ? Boolean.valueOf(food2.isFavourite()) : null, productIdText2);
                break;
        }
        return Unit.INSTANCE;
    }
}
