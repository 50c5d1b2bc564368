// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a loading
// indicator shown at least a short while, so it does not flicker. The delayed hide and show are
// LoadingIndicatorTask runnables, which read the state fields below by the SDK's names.
package com.synevik.library.utils.views.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import app.synevik.loading.LoadingIndicatorTask

open class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {

    /** When the indicator was last shown (-1: not shown). */
    @JvmField var e: Long = -1L

    /** A delayed hide is pending. */
    @JvmField var f: Boolean = false

    /** A delayed show is pending. */
    @JvmField var g: Boolean = false

    /** The indicator was dismissed: a pending show does nothing. */
    @JvmField var h: Boolean = false

    private val delayedHide = LoadingIndicatorTask(this, 0)

    private val delayedShow = LoadingIndicatorTask(this, 1)

    /** Shows the indicator after a short delay, so quick loads show nothing. */
    fun smoothToShow() {
        e = -1L
        h = false
        removeCallbacks(delayedHide)
        f = false
        if (!g) {
            postDelayed(delayedShow, MIN_DELAY)
            g = true
        }
    }

    /** Hides the indicator, once it has been visible at least MIN_SHOW_TIME. */
    fun smoothToHide() {
        h = true
        removeCallbacks(delayedShow)
        g = false
        val shown = System.currentTimeMillis() - e
        if (shown >= MIN_SHOW_TIME || e == -1L) {
            visibility = View.GONE
        } else if (!f) {
            postDelayed(delayedHide, MIN_SHOW_TIME - shown)
            f = true
        }
    }

    companion object {
        const val MIN_SHOW_TIME = 500L
        const val MIN_DELAY = 500L
    }
}
