package com.app.foodmandu.util.extensions

import androidx.fragment.app.Fragment

/**
 * The keyboard helper for callers that name its file (see Keyboard.kt).
 */
object KeyboardExtensionsKt {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()
}
