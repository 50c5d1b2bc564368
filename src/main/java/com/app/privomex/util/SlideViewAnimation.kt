/*
 * Animates a view's layout height with a ValueAnimator over 250 ms. Expand goes from 0 to the
 * measured content height, and collapse goes from the current height to 0. When the animation
 * ends, the height goes back to WRAP_CONTENT so later content changes size the view normally.
 */
package com.app.foodmandu.util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Opens and closes a view by animating its height, as the opening-hours table does.
 */
object SlideViewAnimation {
    private const val DURATION_MS = 250L

    @JvmStatic
    fun expand(view: View?) {
        val target = view ?: return
        // Measured at the parent's exact width and an unbounded height to get the full content
        // height; a parent that is not a View gives width 0.
        val widthSpec = View.MeasureSpec.makeMeasureSpec((target.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY)
        target.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val fullHeight = target.measuredHeight
        // The height is set to 0 before the view turns visible, so it never shows at full size for
        // a frame.
        target.layoutParams.height = 0
        target.visibility = View.VISIBLE
        animateHeight(target, 0, fullHeight) {
            // WRAP_CONTENT replaces the fixed final height, so content added later still resizes
            // the view.
            target.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            target.requestLayout()
        }
    }

    @JvmStatic
    fun collapse(view: View?) {
        val target = view ?: return
        animateHeight(target, target.height, 0) {
            // The view is hidden before WRAP_CONTENT is restored, so resetting the height does not
            // pop it back open.
            target.visibility = View.GONE
            target.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun animateHeight(view: View, from: Int, to: Int, onEnd: () -> Unit) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = DURATION_MS
        animator.addUpdateListener {
            view.layoutParams.height = it.animatedValue as Int
            view.requestLayout()
            // onEnd runs from the update listener once the animation reaches its final fraction.
            if (it.animatedFraction >= 1f) onEnd()
        }
        animator.start()
    }
}
