/*
 * Gives Java callers a static form of the throttled setOnSingleClickListener.
 */
package com.app.foodmandu.util.extensions

import android.view.View

/**
 * The single-click helper for callers that name its file (see Clicks.kt).
 */
object ClicksExtensionKt {
    @JvmStatic
    fun setOnSingleClickListener(view: View?, action: (View) -> Unit) = view.setOnSingleClickListener(action)
}
