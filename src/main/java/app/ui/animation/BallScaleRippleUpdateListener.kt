package app.ui.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.indicator.indicators.BallScaleRippleIndicator

/**
 * Type 0 expects Float values for i, others Int values for j; each frame redraws the indicator.
 */
class BallScaleRippleUpdateListener(
    private val indicator: BallScaleRippleIndicator,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {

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
