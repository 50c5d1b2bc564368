package app.ui.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.indicator.indicators.BallScaleIndicator

/**
 * Type 0 writes a Float animated value to the ball's scale; other types write an Int to its
 * alpha. A mismatched animator
 * type throws ClassCastException.
 */
class BallScaleUpdateListener(
    private val indicator: BallScaleIndicator,
    private val type: Int
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                indicator.scaleFloats[0] = animation.animatedValue as Float
                indicator.invalidateSelf()
            }

            else -> {
                indicator.alphaInts[0] = animation.animatedValue as Int
                indicator.invalidateSelf()
            }
        }
    }
}
