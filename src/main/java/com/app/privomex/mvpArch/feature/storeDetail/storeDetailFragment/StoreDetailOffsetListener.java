/*
 * Reacts to app bar scroll offsets on the store detail screen by comparing each new offset with
 * the one stored in the fragment. Any change hides the host activity's bottom navigation bar and
 * restarts a 50 ms scroll-stop timer. Expanding fades the delivering-info view in when it is
 * flagged visible, and schedules the header animation. Collapsing past 250 px hides the
 * delivering-info bar. The fragment's previousOffset is updated last, so each call compares
 * against the value from the previous callback.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.foodmandu.databinding.FragmentStoreDetailRevampBinding;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.google.android.material.appbar.AppBarLayout;

public final class StoreDetailOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final StoreDetailRevampFragment fragment;

    public StoreDetailOffsetListener(StoreDetailRevampFragment storeDetailRevampFragment) {
        this.fragment = storeDetailRevampFragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 means the app bar is fully expanded, so it does not count as a scroll here. A
        // repeated equal offset is also ignored.
        if (offset != 0 && offset != this.fragment.previousOffset) {
            Log.d("APPBARSCROLLING", "Previous Offset: " + this.fragment.previousOffset + "  Offset: " + offset);
            FragmentActivity activity = this.fragment.getActivity();
            MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
            if (mainActivity != null) {
                mainActivity.hideBottomNavbar();
            }
            ((Handler) this.fragment.scrollHandler.getValue()).removeCallbacks((Runnable) this.fragment.scrollStopRunnable.getValue());
            ((Handler) this.fragment.scrollHandler.getValue()).postDelayed((Runnable) this.fragment.scrollStopRunnable.getValue(), 50L);
        }
        // AppBarLayout offsets are 0 when expanded and negative while collapsing, so a larger
        // offset means the bar is expanding. For example, -120 arriving after -200.
        if (offset > this.fragment.previousOffset) {
            if (this.fragment.deliveringInfoVisible) {
                FragmentStoreDetailRevampBinding fragmentStoreDetailRevampBinding = this.fragment.binding;
                if (fragmentStoreDetailRevampBinding != null) {
                    View view = fragmentStoreDetailRevampBinding.deliveringInfoView;
                    Animation loadAnimation = AnimationUtils.loadAnimation(this.fragment.getContext(), com.app.foodmandu.R.anim.fade_in);
                    loadAnimation.setAnimationListener(new StoreDetailRevampFragment.FadeInDeliveringInfoListener());
                    view.startAnimation(loadAnimation);
                }
            }
            ((Handler) this.fragment.headerHandler.getValue()).removeCallbacksAndMessages(null);
            ((Handler) this.fragment.headerHandler.getValue()).postDelayed(new StoreDetailDelayedTask(this.fragment, 1), 200L);
        }
        // Fires only once collapsing passes 250 px, for example offset -260 after -240. Clearing
        // the flag stops this branch from repeating. 4 is View.INVISIBLE, so the bar keeps its
        // layout space.
        if (offset < this.fragment.previousOffset && offset < -250 && this.fragment.deliveringInfoVisible) {
            FragmentStoreDetailRevampBinding hideBinding = this.fragment.binding;
            if (hideBinding != null) {
                hideBinding.deliveringInfoBar.setVisibility(4);
            }
            this.fragment.deliveringInfoVisible = false;
        }
        // Must come after all the comparisons above, because they read the old value.
        this.fragment.previousOffset = offset;
        androidx.compose.material3.DebugLogs.logValue(offset, "Offset: ", "OFFSETLISTENER");
    }
}
