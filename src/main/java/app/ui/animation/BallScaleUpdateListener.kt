package app.ui.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.indicator.indicators.BallScaleIndicator

/**
 * Type 0 writes a Float animated value to i; other types write an Int to j. A mismatched animator
 * type throws ClassCastException.
 */
class BallScaleUpdateListener(
    private val indicator: BallScaleIndicator,
    private val type: Int
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                indicator.i = animation.animatedValue as Float
                indicator.invalidateSelf()
            }

            else -> {
                indicator.j = animation.animatedValue as Int
                indicator.invalidateSelf()
            }
        }
    }
}
