/*
 * Handles two-argument callbacks of the favourites fragment, taking an Integer first. Kinds 0 and
 * 3 hide loading and refresh the favourite state of the item, using the selected food's own flag.
 * Kind 1 shows progress and marks the item favourite. Kind 2 and any other kind hide loading and
 * add the product to the cart with the String in the second argument. Every branch returns
 * Unit.INSTANCE.
 */
package app.functions;

import com.app.foodmandu.model.Food;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment.StoreMenuFavouriteFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callbacks of StoreMenuFavouriteFragment; {@code kind} selects the action.
 */
public final class FavouriteFragmentResultHandler implements Function2 {

    public final int kind;
    public final StoreMenuFavouriteFragment fragment;

    public FavouriteFragmentResultHandler(StoreMenuFavouriteFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (kind) {
            case 3: {
                StoreMenuFavouriteFragment self = fragment;
                ((Boolean) o2).booleanValue();
                // The second argument was unboxed just above, so a null or non-Boolean value fails
                // before loading is hidden.
                self.hideLoading();
                Integer num = (Integer) o;
                // The id is passed as text; 42 becomes "42", and a null Integer becomes "null".
                String text = String.valueOf(num);
                Food food = self.getSelectedFood();
                // With no selected food, null is passed as the favourite flag.
                self.updateFavourite(food != null ? Boolean.valueOf(food.isFavourite()) : null, text);
                return Unit.INSTANCE;
            }

            case 2: {
                StoreMenuFavouriteFragment self = fragment;
                String str = (String) o2;
                self.hideLoading();
                Integer num = (Integer) o;
                self.addProductToCart(num, str);
                return Unit.INSTANCE;
            }
            case 1: {
                StoreMenuFavouriteFragment self = fragment;
                Boolean bool = (Boolean) o2;
                // Unlike the other kinds, this one shows progress instead of hiding loading.
                self.showProgress();
                Integer num = (Integer) o;
                String text = String.valueOf(num);
                // The item is always marked favourite, whatever the Boolean in the second argument
                // holds.
                self.updateFavourite(Boolean.TRUE, text);
                return Unit.INSTANCE;
            }
            case 0: {
                StoreMenuFavouriteFragment self = fragment;
                ((Boolean) o2).booleanValue();
                self.hideLoading();
                Integer num = (Integer) o;
                String text = String.valueOf(num);
                Food food = self.getSelectedFood();
                self.updateFavourite(food != null ? Boolean.valueOf(food.isFavourite()) : null, text);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 3 behaves exactly like kind 2.
            default:
                StoreMenuFavouriteFragment self = fragment;
                String str = (String) o2;
                self.hideLoading();
                Integer num = (Integer) o;
                self.addProductToCart(num, str);
                return Unit.INSTANCE;
        }
    }
}
