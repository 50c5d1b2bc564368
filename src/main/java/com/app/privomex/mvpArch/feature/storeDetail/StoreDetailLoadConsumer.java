/*
 * Kotlin Function1 that takes a loaded list and renders the result on a store-detail view, with
 * mode choosing the view type and what is shown. Both constructors fill the same four fields; the
 * stored extra value is cast per mode to a category id or a cart. When refresh is set, each mode
 * first hides progress and scrolls to the top.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.feature.shared.base.BaseView;
import com.app.foodmandu.model.response.shoppingCarts.FoodCart;
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class StoreDetailLoadConsumer implements Function1 {
    /**
     * Always builds mode 1 and stores the cart in currentQuantity, which mode 1 later casts back
     * to FoodCart.
     */
    public StoreDetailLoadConsumer(boolean refresh, StoreDetailRevampFragmentView fragmentView, Integer categoryId, FoodCart cart) {
        super();
        this.mode = 1;
        this.refresh = refresh;
        this.view = fragmentView;
        this.currentQuantity = cart;
    }

    /**
     * Lets the caller pick the mode; the stored Integer suits mode 0 and the default branch, both
     * of which cast currentQuantity to Integer.
     */
    public StoreDetailLoadConsumer(int classId, BaseView res, Integer categoryId, boolean refresh) {
        super();
        this.mode = classId;
        this.refresh = refresh;
        this.view = res;
        this.currentQuantity = categoryId;
    }

    @Override
    public final Object invoke(Object result) {
        // Stays null unless the cart has a quantity, and String.valueOf then turns it into the
        // text "null" for mode 1.
        Object obj = null;
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                {
                    // Mode 0 casts to the activity-level StoreDetailRevampView, while the other
                    // modes cast to the fragment view; a view of the wrong type throws
                    // ClassCastException.
                    StoreDetailRevampView activity = (StoreDetailRevampView) this.view;
                    Integer categoryId = (Integer) this.currentQuantity;
                    List it = (List) result;
                    if (this.refresh) {
                        activity.hideProgress();
                        activity.scrollToTop();
                    }

                    // The category id travels with the list so the view knows which category the
                    // sub-categories belong to.
                    activity.showSubCategories(categoryId, it);
                    break;
                }
            case 1:
                {
                    StoreDetailRevampFragmentView view = (StoreDetailRevampFragmentView) this.view;
                    FoodCart cart = (FoodCart) this.currentQuantity;
                    List it = (List) result;
                    if (this.refresh) {
                        view.hideProgress();
                        view.scrollToTop();
                    }

                    Float f = cart.getQuantity();
                    if (f != null) {
                        // The cast truncates toward zero, so a quantity of 2.7 is shown as "2".
                        obj = Integer.valueOf((int) f.floatValue());
                    }

                    view.showCartQuantity(String.valueOf(obj));
                    break;
                }
            default:
                {
                    StoreDetailRevampFragmentView view_2 = (StoreDetailRevampFragmentView) this.view;
                    Integer categoryId = (Integer) this.currentQuantity;
                    List it = (List) result;
                    if (this.refresh) {
                        view_2.hideProgress();
                        view_2.scrollToTop();
                    }

                    // Every mode other than 0 and 1 lands here and passes the category id and list
                    // to the fragment view.
                    view_2.showSubCategoryProducts(categoryId, it);
                    break;
                }
        }
        // Unit is returned for Kotlin callers whatever the mode.
        return unit;
    }

    public final int mode;
    public final Object currentQuantity;
    public final boolean refresh;
    public final BaseView view;
}
