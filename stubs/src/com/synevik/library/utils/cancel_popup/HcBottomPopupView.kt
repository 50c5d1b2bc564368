// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the popup at
// the bottom that offers to cancel an upload for a few seconds.
package com.synevik.library.utils.cancel_popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.synevik.library.utils.extensions.b

class HcBottomPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Runs the pending automatic hide. */
    @JvmField
    val a = Handler(Looper.getMainLooper())

    /** The pending automatic hide. */
    @JvmField
    val b = Runnable { hide(ANIMATION_MS) }

    private val text = TextView(context)
    private val cancel = Button(context).apply { text = "Cancel" }

    init {
        orientation = HORIZONTAL
        visibility = View.GONE
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancel)
    }

    /** Shows [message] for [millis]; [onCancel] runs if the user cancels meanwhile. */
    fun show(message: CharSequence, millis: Long, onCancel: () -> Unit) {
        text.text = message
        visibility = View.VISIBLE
        cancel.setOnClickListener {
            hide(0L)
            onCancel()
        }
        a.removeCallbacksAndMessages(null)
        a.postDelayed(b, millis)
    }

    /** Drops the pending automatic hide. */
    fun cancelPending() {
        a.removeCallbacksAndMessages(null)
    }

    /** Fades the popup out over [duration] milliseconds. */
    fun hide(duration: Long) {
        this.b(duration)
    }

    companion object {
        const val ANIMATION_MS = 100L
    }
}
