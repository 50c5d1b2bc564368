/*
 * Runs one of three deferred tasks for the store detail fragment, so a single Runnable type can be
 * posted to a Handler for several jobs. The mode given at construction chooses the job. Mode 0
 * passes control to the host activity's own delayed hide runnable. Mode 1 animates the store
 * header. Every other mode calls the fragment's delayed update.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.app.foodmandu.databinding.FragmentStoreDetailRevampBinding;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.util.extensions.ViewExtensionKt;

public final class StoreDetailDelayedTask implements Runnable {
    /**
     * Selects the branch in run. Any value other than 0 or 1 falls through to the default branch.
     */
    public final int mode;
    public final StoreDetailRevampFragment fragment;

    public StoreDetailDelayedTask(StoreDetailRevampFragment storeDetailRevampFragment, int i) {
        this.mode = i;
        this.fragment = storeDetailRevampFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                StoreDetailRevampFragment bottomBarFragment = this.fragment;
                FragmentActivity activity = bottomBarFragment.getActivity();
                // Outside the bottom-navigation host activity, mode 0 does nothing.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                // The activity's hide runnable is posted 300 ms later, and only while the activity
                // reports its bottom bar as not visible.
                if (mainActivity != null && !mainActivity.bottomBarVisible) {
                    ((Handler) mainActivity.handler.getValue()).postDelayed(mainActivity.hideRunnable, 300L);
                    return;
                }
                return;
            case 1:
                StoreDetailRevampFragment headerFragment = this.fragment;
                // The header container is animated to a target of 20 dp, converted to pixels, over
                // 200 ms. If the view binding has already been cleared, the animation is skipped.
                int dpToPx = headerFragment.dpToPx(20);
                FragmentStoreDetailRevampBinding fragmentStoreDetailRevampBinding = headerFragment.binding;
                if (fragmentStoreDetailRevampBinding != null) {
                    ViewExtensionKt.animateTo(fragmentStoreDetailRevampBinding.headerContainer, dpToPx, 200L);
                    return;
                }
                return;
            default:
                StoreDetailRevampFragment updateFragment = this.fragment;
                updateFragment.onDelayedUpdate();
                return;
        }
    }
}
