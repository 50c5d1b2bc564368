/*
 * Runnable that adjusts the tab strip of a StoreDetailRevampActivity and does nothing while the
 * view binding is null. Mode 0 animates a scroll of the tab layout, and any other mode snaps the
 * strip to the selected tab.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.databinding.ActivityStoreDetailRevampBinding;
import com.app.foodmandu.util.extensions.ViewExtensionKt;

public final class StoreDetailRevampRunnable implements Runnable {
    public StoreDetailRevampRunnable(StoreDetailRevampActivity activity, int type) {
        super();
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StoreDetailRevampActivity activity = this.activity;

        switch (mode) {
            case 0:
                // The activity converts 20 dp to pixels here, and the result is passed to
                // smoothScrollTo together with 200L.
                int tabHeight = activity.dpToPx(20);
                ActivityStoreDetailRevampBinding binding = activity.binding;
                if (binding != null) {
                    ViewExtensionKt.smoothScrollTo(binding.tabLayout, tabHeight, 200L);
                }
                return;

            default:
                // Scrolls the tab strip so the selected category tab is in view.
                ActivityStoreDetailRevampBinding tabBinding = activity.binding;
                if (tabBinding != null) {
                    // An offset of 0f places the strip exactly on the tab, and true also updates
                    // the selected tab view.
                    tabBinding.tabLayout.setScrollPosition(tabBinding.tabLayout.getSelectedTabPosition(), 0f, true);
                }
                return;
        }
    }

    public final int mode;
    public final StoreDetailRevampActivity activity;
}
