package app.ui.animation

import android.animation.ValueAnimator
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.synevik.library.utils.views.indicator.indicators.BallScaleMultipleIndicator

/**
 * Type 0 or 1 writes one slot of the indicator's scale or alpha arrays at index; other types
 * treat index
 * as a pixel offset for the bar.
 */
class IndicatorAnimationListener(
    private val index: Int,
    private val type: Int,
    private val target: Any
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(type) {
            0 -> {
                val indicator = target as BallScaleMultipleIndicator
                indicator.scaleFloats[index] = animation.animatedValue as Float
                indicator.invalidateSelf()
            }

            1 -> {
                val indicator = target as BallScaleMultipleIndicator
                indicator.alphaInts[index] = animation.animatedValue as Int
                indicator.invalidateSelf()
            }
            
            else -> {
                val bar = target as BottomNavigationBar
                // Slides from index down to 0 as the value goes 0 to 1; with index 100, a value of
                // 0.25 gives translationY 75.
                bar.translationY = index * (1 - animation.animatedValue as Float)
            }
        }
    }
}
