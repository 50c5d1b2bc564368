/*
 * Shrinks each ViewPager2 page vertically by its distance from the centre: scaleY is 1.0 at
 * position 0 and 0.85 at position ±1.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer {
    public final int mode;

    public ScalePageTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void transformPage(View view, float position) {
        // Scale falls linearly with distance and keeps falling past one page away, e.g. position 2
        // gives 0.85 + (1 - 2) * 0.15 = 0.70.
        view.setScaleY(0.85f + (1 - Math.abs(position)) * 0.15f);
    }
}
