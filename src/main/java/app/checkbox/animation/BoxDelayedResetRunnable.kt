/*
 * Switches the box to drawing its tick and requests a redraw.
 */
package app.checkbox.animation

import com.synevik.library.utils.views.HCSmoothCheckBox

/**
 * Posted when the check box has shrunk to its checked state: from then on the tick is drawn.
 * [kind] only names the call site.
 */
class BoxDelayedResetRunnable(val checkBox: HCSmoothCheckBox, val kind: Int) : Runnable {
    override fun run() {
        checkBox.tickDrawing = true
        // postInvalidate rather than invalidate lets the redraw be requested from any thread.
        checkBox.postInvalidate()
    }
}
