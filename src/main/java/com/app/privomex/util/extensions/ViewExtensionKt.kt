package com.app.foodmandu.util.extensions

import android.view.View

/**
 * The animation helpers for callers that name their file (see ViewAnimation.kt).
 */
object ViewExtensionKt {
    @JvmStatic
    fun animateTo(view: View?, heightPx: Int, duration: Long) = view.animateTo(heightPx, duration)

    @JvmStatic
    fun smoothScrollTo(view: View?, offsetPx: Int, duration: Long) = view.smoothScrollTo(offsetPx, duration)
}
