/*
 * Kotlin Function1 callback that forwards one argument to a StoreDetailRevampActivity, with mode
 * choosing how the argument is cast and which activity method receives it. Modes 0, 2 and 4 pass a
 * StorePromoLink to handlePromoLink, modes 1 and 3 pass a category id to selectCategory, and mode
 * 5 reacts to a Boolean. Any other mode turns a category id into a tab index and selects that tab.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import android.view.View;

import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding;
import com.app.foodmandu.model.restaurant.StorePromoLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class StoreDetailRevampClickHandler implements Function1 {
    public StoreDetailRevampClickHandler(StoreDetailRevampActivity activity, int i) {
        super();
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        int i = this.mode;
        StoreDetailRevampActivity activity = this.activity;
        unit = Unit.INSTANCE;
        // A cast that does not match the mode throws ClassCastException before any activity method
        // runs.
        switch (i) {
            case 0:
                StorePromoLink it = (StorePromoLink) obj;
                activity.handlePromoLink(it);
                return unit;
            case 1:
                Integer categoryId = (Integer) obj;
                activity.selectCategory(categoryId);
                return unit;
            case 2:
                StorePromoLink it2 = (StorePromoLink) obj;
                activity.handlePromoLink(it2);
                return unit;
            case 3:
                Integer categoryId2 = (Integer) obj;
                activity.selectCategory(categoryId2);
                return unit;
            case 4:
                StorePromoLink it3 = (StorePromoLink) obj;
                activity.handlePromoLink(it3);
                return unit;
            case 5:
                Boolean hasProducts = (Boolean) obj;
                // Unboxing a null Boolean throws NullPointerException; false leaves the screen
                // unchanged.
                if (hasProducts.booleanValue()) {
                    ActivityStoreDetailRevampBinding binding = activity.binding;
                    if (binding != null) {
                        View contentContainer = binding.contentContainer;
                        if (contentContainer != null) {
                            // The content is hidden first, then the no-favourite-products message
                            // is shown.
                            contentContainer.setVisibility(View.GONE);
                        }
                    }
                    activity.showEmptyMessage(com.app.foodmandu.R.string.no_favorite_products);
                }

                return unit;
            default:
                Integer categoryId22 = (Integer) obj;
                // Selects the tab directly from the category's index, unlike modes 1 and 3, which
                // go through selectCategory.
                activity.selectTab(activity.findCategoryIndex(categoryId22));
                return unit;
        }
    }

    /**
     * Fixed at construction; chooses the branch in invoke.
     */
    public final int mode;
    public final StoreDetailRevampActivity activity;
}
