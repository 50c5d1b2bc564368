// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: keeps the
// chat's input above the keyboard.
package com.synevik.library.utils.views.under_keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/** Measures the keyboard from the window's visible part. */
class KeyboardHeightProvider(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    var onHeightChanged: ((Int) -> Unit)? = null
    var keyboardHeight: Int = 0
        private set

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        val decor = activity.window.decorView
        decor.getWindowVisibleDisplayFrame(rect)
        val height = (decor.height - rect.bottom).coerceAtLeast(0)
        if (height != keyboardHeight) {
            keyboardHeight = height
            onHeightChanged?.invoke(height)
        }
    }
}

/** A space at the bottom as tall as the keyboard. */
class UnderKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun attach(provider: KeyboardHeightProvider) {
        provider.onHeightChanged = { height ->
            layoutParams = layoutParams?.also { it.height = height }
        }
    }
}
