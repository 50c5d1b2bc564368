package app.ui.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.indicator.indicators.BallScaleRippleIndicator

/**
 * Type 0 expects Float values for the scale, others Int values for the alpha; each frame
 * redraws the indicator.
 */
class BallScaleRippleUpdateListener(
    private val indicator: BallScaleRippleIndicator,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {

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
