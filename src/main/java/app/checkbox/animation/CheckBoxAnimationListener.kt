package app.checkbox.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.HCSmoothCheckBox

class CheckBoxAnimationListener(val checkBox: HCSmoothCheckBox, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kinds 0 and 2 drive scaleVal and recompute floorColor from it; kind 2 runs the blend with
     * 1 - scaleVal, starting from uncheckedColor and heading toward checkedColor. Kind 1 and any
     * other value only set floorScale.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind){
            0 -> {
                // animatedValue must be a Float, so the animator has to be a float animator.
                checkBox.scaleVal = animation.animatedValue as Float

                checkBox.floorColor = HCSmoothCheckBox.getGradientColor(checkBox.checkedColor, checkBox.scaleVal, HCSmoothCheckBox.FLOOR_UNCHECKED_COLOR)
                // postInvalidate makes the redraw safe to request from a thread other than the UI
                // thread.
                checkBox.postInvalidate()
            }
            1 ->{
                checkBox.floorScale = animation.animatedValue as Float

                checkBox.postInvalidate()
            }
            2 ->{
                checkBox.scaleVal = animation.animatedValue as Float

                checkBox.floorColor = HCSmoothCheckBox.getGradientColor(checkBox.uncheckedColor, 1 - checkBox.scaleVal, checkBox.checkedColor)
                checkBox.postInvalidate()
            }
            else ->{
                checkBox.floorScale = animation.animatedValue as Float

                checkBox.postInvalidate()
            }
        }

    }
}
