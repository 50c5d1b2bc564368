/*
 * Runnable that performs one deferred job on a StoreDetailActivity: kind 0 reloads the store
 * detail, and any other kind attaches an AppBarOffsetListener to the app bar.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.databinding.ActivityStoreDetailBinding;

public final class StoreDetailTask implements Runnable {

    // Selects which task run() performs
    public final int kind;

    public final StoreDetailActivity activity;

    public StoreDetailTask(StoreDetailActivity storeDetailActivity, int kind) {
        this.kind = kind;
        this.activity = storeDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                int position = StoreDetailActivity.DEFAULT_POSITION;
                this.activity.loadStoreDetail();
                break;
            default:
                ActivityStoreDetailBinding activityStoreDetailBinding = this.activity.binding;
                // When binding is null the task does nothing and no listener is attached.
                if (activityStoreDetailBinding != null) {
                    activityStoreDetailBinding.appBarLayout.addOnOffsetChangedListener(new StoreDetailActivity.AppBarOffsetListener(this.activity));
                    break;
                }
                break;
        }
    }
}
