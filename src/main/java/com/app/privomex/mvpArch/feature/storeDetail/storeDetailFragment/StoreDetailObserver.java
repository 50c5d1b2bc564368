/*
 * Fits one Kotlin Function1 type to several fragment callbacks. The mode chosen at construction
 * decides how the argument is cast and which fragment method receives it. Depending on the mode,
 * the argument is an Integer category or age-range value, a StorePromoLink, or a Boolean. Each
 * mode returns Unit, so the object can be passed wherever Kotlin expects a unit-returning lambda.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.app.foodmandu.databinding.FragmentStoreDetailRevampBinding;
import com.app.foodmandu.model.restaurant.StorePromoLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

public final class StoreDetailObserver implements Function1 {
    /**
     * Each mode fixes the argument type. An argument of the wrong type for the mode throws
     * ClassCastException.
     */
    public final int mode;
    public final StoreDetailRevampFragment fragment;

    public StoreDetailObserver(StoreDetailRevampFragment storeDetailRevampFragment, int i) {
        this.mode = i;
        this.fragment = storeDetailRevampFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                final StoreDetailRevampFragment storeDetailRevampFragment = this.fragment;
                // Unboxing throws if the argument is null.
                final int intValue = ((Integer) obj).intValue();
                storeDetailRevampFragment.setStoreCategory(intValue);
                return Unit.INSTANCE;
            case 1:
                this.fragment.openPromoLink((StorePromoLink) obj);
                return Unit.INSTANCE;
            case 2:
                // Mode 2 and the default mode both scroll to the category. They differ only in the
                // flag: false here, true in the default branch.
                this.fragment.scrollToCategory((Integer) obj, false);
                return Unit.INSTANCE;
            case 3:
                StoreDetailRevampFragment linkFragment = this.fragment;
                StorePromoLink link = (StorePromoLink) obj;
                linkFragment.openPromoLink(link);
                return Unit.INSTANCE;
            case 4:
                // Only a true value acts. False returns Unit and changes nothing.
                if (((Boolean) obj).booleanValue()) {
                    final StoreDetailRevampFragment errorFragment = this.fragment;
                    FragmentStoreDetailRevampBinding fragmentStoreDetailRevampBinding = errorFragment.binding;
                    if (fragmentStoreDetailRevampBinding != null) {
                        View view = fragmentStoreDetailRevampBinding.loadingLayout;
                        if (view != null) {
                            // 8 is View.GONE, which hides the loading overlay before the
                            // no-favorite-products message appears. If the binding is null the
                            // hide is skipped, but the message still shows.
                            view.setVisibility(8);
                        }
                    }
                    errorFragment.showMessageRes(com.app.foodmandu.R.string.no_favorite_products);
                }
                return Unit.INSTANCE;
            case 5:
                this.fragment.applyAgeRange((Integer) obj);
                return Unit.INSTANCE;
            case 6:
                StoreDetailRevampFragment promoFragment = this.fragment;
                StorePromoLink promoLink = (StorePromoLink) obj;
                promoFragment.openPromoLink(promoLink);
                return Unit.INSTANCE;
            default:
                this.fragment.scrollToCategory((Integer) obj, true);
                return Unit.INSTANCE;
        }
    }
}
