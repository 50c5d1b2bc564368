/*
 * A touch listener that calls the fragment's touch feedback handler on press (ACTION_DOWN, 0),
 * release (ACTION_UP, 1) and cancel (ACTION_CANCEL, 3).
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment;

import android.view.MotionEvent;
import android.view.View;

public final class StoreDetailTouchListener implements View.OnTouchListener {
    public final StoreDetailRevampFragment fragment;

    public StoreDetailTouchListener(StoreDetailRevampFragment storeDetailRevampFragment) {
        this.fragment = storeDetailRevampFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            this.fragment.handleTouchFeedback();
        } else if (action == 1 || action == 3) {
            this.fragment.handleTouchFeedback();
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal click and
        // scroll handling.
        return false;
    }
}
