/*
 * A Runnable with two jobs for the older store detail fragment. Mode 0 attaches the app bar offset
 * listener, and any other mode reloads the detail.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import com.app.foodmandu.databinding.FragmentStoreDetailBinding;

public final class StoreDetailTask implements Runnable {
    public final int mode;
    public final StoreDetailFragment fragment;

    public StoreDetailTask(StoreDetailFragment storeDetailFragment, int i) {
        this.mode = i;
        this.fragment = storeDetailFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                StoreDetailFragment storeFragment = this.fragment;
                FragmentStoreDetailBinding fragmentStoreDetailBinding = storeFragment.binding;
                // The listener is attached only if the view binding still exists when the task
                // runs. Otherwise the task does nothing.
                if (fragmentStoreDetailBinding != null) {
                    fragmentStoreDetailBinding.appBarLayout.addOnOffsetChangedListener(new StoreDetailFragment.AppBarOffsetListener(storeFragment));
                    return;
                }
                return;
            default:
                StoreDetailFragment detailFragment = this.fragment;
                detailFragment.reloadDetail();
                return;
        }
    }
}
