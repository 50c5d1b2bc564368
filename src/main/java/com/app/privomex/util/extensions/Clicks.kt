/*
 * Attaches click listeners to nullable views, and a null view makes every call do nothing. The
 * plain forms run on every tap, while the throttled forms go through ThrottledClick. The remaining
 * names are aliases for one of these.
 */
package com.app.foodmandu.util.extensions

import android.os.SystemClock
import android.view.View
import com.app.foodmandu.model.listener.OnClickListener

/*
 * Click helpers. The "safe" and single-click forms drop a tap that follows the previous accepted
 * one within a second, so a double tap does not open a screen twice.
 */

private const val CLICK_INTERVAL_MS = 1000L

/** A click listener that lets one tap through per interval. */
internal class ThrottledClick(private val action: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(view: View) {
        // elapsedRealtime keeps counting through wall-clock changes.
        val now = SystemClock.elapsedRealtime()
        // Each listener instance keeps its own time, so throttling applies per view. A dropped tap
        // does not move lastClick. For example, taps at 5000, 5600 and 6100 ms run only the first
        // and the third.
        if (now - lastClick < CLICK_INTERVAL_MS) return
        lastClick = now
        action(view)
    }
}

fun View?.setClickListener(listener: OnClickListener) {
    // Not throttled.
    this?.setOnClickListener { listener.onClicked() }
}

fun View?.setClickListener(action: (View) -> Unit) {
    this?.setOnClickListener { action(it) }
}

fun View?.setOnClick(listener: OnClickListener) = setClickListener(listener)

fun View?.onClick(action: (View) -> Unit) = setClickListener(action)

fun View?.setOnSafeClickListener(listener: OnClickListener) {
    // A new ThrottledClick per call, so setting the listener again resets its timer.
    this?.setOnClickListener(ThrottledClick { listener.onClicked() })
}

fun View?.setOnSafeClickListener(action: (View) -> Unit) {
    this?.setOnClickListener(ThrottledClick(action))
}

fun View?.setSafeOnClickListener(action: (View) -> Unit) = setOnSafeClickListener(action)

fun View?.setOnSingleClickListener(action: (View) -> Unit) = setOnSafeClickListener(action)

/**
 * Throttled, despite its short name.
 */
fun View?.clicks(listener: OnClickListener) = setOnSafeClickListener(listener)
