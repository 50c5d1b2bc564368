/*
 * Ease-out interpolator that maps input t to 1 - (1 - t)^2, moving fast at first and slowing
 * toward the end.
 */
package listeners.vendorrating;

import android.view.animation.Interpolator;

import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingActivity;

/**
 * Ease-out interpolator.
 */

public final class VendorRatingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float paramFloat) {
        int i = VendorRatingActivity.STABLE;
        // For t = 0.5 this gives 1 - 0.5^2 = 0.75, while t = 0 gives 0 and t = 1 gives 1.
        return (float) (1.0f - Math.pow(1 - paramFloat, 2));
    }
}
