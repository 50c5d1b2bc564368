/*
 * Handles two cart callbacks that receive a product id and a second value, and hands work to the
 * fragment's CartFragmentPresenter through ifViewAttachedPublic with a TaskDispatcher. Both
 * branches first hide loading and read state held on the CartFragment: vendorId, selectedFood and
 * storeEditCartBottomSheet. Presenter work happens only for a logged-in user. The quantity branch
 * sends a guest to LoginActivity instead. The favourite branch does nothing further when the user
 * is logged out or offline.
 */
package app.startup;

import app.api.task.TaskDispatcher;

import android.content.Intent;

import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem;
import com.app.foodmandu.model.response.shoppingCarts.FoodCart;
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragment;
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter;
import com.app.foodmandu.mvpArch.feature.login.LoginActivity;
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet;
import com.app.foodmandu.util.Util;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Type 0 updates a cart item's quantity, any other type toggles the selected food's favourite state.
public final class CartActionFunction implements Function2
{
    public final int type;
    public final CartFragment fragment;

    public CartActionFunction(CartFragment cartFragment, int i) {
        this.type = i;
        this.fragment = cartFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.type;
        // The first argument is cast to Integer in both branches, so callers must pass an Integer
        // product id or null.
        Integer productId = (Integer) obj;
        CartFragment cartFragment = this.fragment;
        switch (i) {
            case 0:
                String quantity = (String) obj2;
                cartFragment.hideLoading();
                // The raw quantity string is stored on the fragment before the login check, so it
                // is kept even when the user is sent to log in.
                cartFragment.quantityText = quantity;
                FoodCart foodCart = new FoodCart();
                String vendorId = cartFragment.vendorId;
                // vendorId is held as text and parsed here; for example "12" becomes Integer 12,
                // and a non-numeric value makes Integer.parseInt throw NumberFormatException.
                foodCart.setVendorId(vendorId != null ? Integer.valueOf(Integer.parseInt(vendorId)) : null);
                foodCart.setProductId(String.valueOf(productId));
                // A null quantity is treated as "0", giving 0.0f; "2" gives 2.0f, and a
                // non-numeric string throws NumberFormatException.
                foodCart.setQuantity(Float.valueOf(quantity == null ? "0" : quantity));
                if (Util.isLoggedIn()) {
                    CartFragmentPresenter cartPresenter = (CartFragmentPresenter) cartFragment.getPresenter();
                    cartPresenter.ifViewAttachedPublic(new TaskDispatcher(cartPresenter, foodCart, 6));
                } else {
                    // The static loginRequested flag is set and login is prepared before
                    // LoginActivity starts; the built FoodCart is not sent on this path.
                    BaseMvpActivity.loginRequested = true;
                    Util.prepareForLogin();
                    cartFragment.startActivity(new Intent(cartFragment.getActivity(), LoginActivity.class));
                }
                return Unit.INSTANCE;
            default:
                cartFragment.hideLoading();
                FavouriteItem favouriteItem = new FavouriteItem();
                favouriteItem.setVendorId(cartFragment.vendorId);
                Food food = cartFragment.selectedFood;
                // The product id is the selected food's id as text; for example id 345 becomes
                // "345".
                favouriteItem.setProductId(String.valueOf(food != null ? Integer.valueOf(food.getFoodId()) : null));
                // Both checks must pass; otherwise no request is sent and the local favourite flag
                // and the bottom sheet icon stay unchanged.
                if (Util.isLoggedIn() && Util.isNetworkAvailable(cartFragment.requireActivity())) {
                    cartFragment.hideLoading();
                    Food currentFood = cartFragment.selectedFood;
                    // The flag is flipped locally before the request is dispatched, so the UI
                    // shows the new state at once; a null selected food falls into the Add branch.
                    if (currentFood != null && currentFood.isFavourite()) {
                        Food favouriteFood = cartFragment.selectedFood;
                        if (favouriteFood != null) {
                            favouriteFood.setFavourite(false);
                        }
                        // Remove and Add both use TaskDispatcher type 7 with the same presenter;
                        // only the action string on the FavouriteItem tells them apart.
                        favouriteItem.setAction("Remove");
                        CartFragmentPresenter removePresenter = (CartFragmentPresenter) cartFragment.getPresenter();
                        removePresenter.ifViewAttachedPublic(new TaskDispatcher(removePresenter, favouriteItem, 7));
                        StoreEditCartBottomSheet bottomSheet = cartFragment.storeEditCartBottomSheet;
                        if (bottomSheet != null) {
                            // The bottom sheet icon is updated only when the fragment currently
                            // holds a sheet.
                            bottomSheet.updateFavouriteIcon(false);
                        }
                    } else {
                        Food otherFood = cartFragment.selectedFood;
                        if (otherFood != null) {
                            otherFood.setFavourite(true);
                        }
                        favouriteItem.setAction("Add");
                        CartFragmentPresenter addPresenter = (CartFragmentPresenter) cartFragment.getPresenter();
                        addPresenter.ifViewAttachedPublic(new TaskDispatcher(addPresenter, favouriteItem, 7));
                        StoreEditCartBottomSheet sheet = cartFragment.storeEditCartBottomSheet;
                        if (sheet != null) {
                            sheet.updateFavouriteIcon(true);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
