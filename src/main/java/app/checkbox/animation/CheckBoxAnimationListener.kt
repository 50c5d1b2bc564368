package app.checkbox.animation

import android.animation.ValueAnimator
import com.synevik.library.utils.views.HCSmoothCheckBox

class CheckBoxAnimationListener(val checkBox: HCSmoothCheckBox, val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kinds 0 and 2 drive j and recompute q from it; kind 2 runs the blend with 1 - j, starting
     * from p and heading toward o. Kind 1 and any other value only set k.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind){
            0 -> {
                // animatedValue must be a Float, so the animator has to be a float animator.
                checkBox.j = animation.animatedValue as Float

                checkBox.q = HCSmoothCheckBox.a(checkBox.o, checkBox.j, HCSmoothCheckBox.w)
                // postInvalidate makes the redraw safe to request from a thread other than the UI
                // thread.
                checkBox.postInvalidate()
            }
            1 ->{
                checkBox.k = animation.animatedValue as Float

                checkBox.postInvalidate()
            }
            2 ->{
                checkBox.j = animation.animatedValue as Float

                checkBox.q = HCSmoothCheckBox.a(checkBox.p, 1 - checkBox.j, checkBox.o)
                checkBox.postInvalidate()
            }
            else ->{
                checkBox.k = animation.animatedValue as Float

                checkBox.postInvalidate()
            }
        }

    }
}
