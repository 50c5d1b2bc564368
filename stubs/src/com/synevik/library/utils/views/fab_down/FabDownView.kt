// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the round
// "scroll to the newest message" button over the message list. It shows while the list is scrolled
// up and slides down out of view at the bottom; FabDownAction holds the show/slide steps and reads
// the members below by the SDK's names.
package com.synevik.library.utils.views.fab_down

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import app.fab.FabDownAction

class FabDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageButton(context, attrs) {

    /** The slide state: 0 while idle, -1 while the slide-down runs. */
    @JvmField
    var a: Int = 0

    init {
        setImageResource(android.R.drawable.arrow_down_float)
        visibility = View.GONE
    }

    /** Shows the button when [visible], otherwise slides it down and hides it. */
    fun setShown(visible: Boolean) {
        FabDownAction(this, 1).invoke(visible)
    }

    /** Shows the button: it comes back up into view, and the state returns to idle when it is up. */
    fun b() {
        visibility = View.VISIBLE
        animate().translationY(0f).setDuration(ANIMATION_MS)
            .withEndAction { FabDownAction(this, 0).invoke(true) }
            .start()
    }

    companion object {
        const val ANIMATION_MS = 175L
    }
}
