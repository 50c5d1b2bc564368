package com.app.foodmandu.util.extensions

import android.view.View

/**
 * The visibility helpers for callers that name their file (see ViewVisibility.kt).
 */
object ViewVisibilityExtensionsKt {
    @JvmStatic
    fun show(view: View?) = view.show()

    @JvmStatic
    fun hide(view: View?) = view.hide()

    @JvmStatic
    fun toggleVisibility(view: View?) = view.toggleVisibility()
}
