package com.app.foodmandu.util.extensions

import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView

/** Pixels for a length in dp on this context's screen. */
fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/** Animates the view's height to the given pixels. */
fun View?.animateTo(heightPx: Int, duration: Long) {
    val view = this ?: return
    val animator = ValueAnimator.ofInt(view.height, heightPx)
    animator.duration = duration
    animator.addUpdateListener {
        val params = view.layoutParams ?: return@addUpdateListener
        params.height = it.animatedValue as Int
        view.layoutParams = params
    }
    animator.start()
}

/**
 * Scrolls the view to the given offset over the duration: sideways for a horizontal scroller
 * (such as a tab row), downwards for anything else.
 */
fun View?.smoothScrollTo(offsetPx: Int, duration: Long) {
    val view = this ?: return
    val horizontal = view is HorizontalScrollView
    val animator = ValueAnimator.ofInt(if (horizontal) view.scrollX else view.scrollY, offsetPx)
    animator.duration = duration
    animator.addUpdateListener {
        val value = it.animatedValue as Int
        if (horizontal) view.scrollTo(value, view.scrollY) else view.scrollTo(view.scrollX, value)
    }
    animator.start()
}
