/*
 * Lets a TextView run ClickableSpans when a finger is lifted, without ever selecting text. On
 * ACTION_UP it maps the touch point through padding and scroll to a layout line and character
 * offset, then runs the first ClickableSpan found there. The click fires only if the touch lies
 * within the drawn width of that line. Every path returns false, so this method never consumes a
 * touch event.
 */
package com.synevik.library.utils.text

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

internal class ClickableMovementMethod : BaseMovementMethod() {

    override fun initialize(widget: TextView, text: Spannable) {
        // Clearing the selection when the method is attached keeps any cursor or highlight from
        // showing.
        Selection.removeSelection(text)
    }

    override fun canSelectArbitrarily(): Boolean {
        return false
    }

    @Suppress("ReturnCount")
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return false // we want to get event when finger is lifted
            MotionEvent.ACTION_CANCEL -> {
                return false
            }

            MotionEvent.ACTION_UP -> {
                val x = (event.x.toInt() - widget.totalPaddingLeft)
                val y = (event.y.toInt() - widget.totalPaddingTop)
                val scrollX = x + widget.scrollX
                val scrollY = y + widget.scrollY
                val layout: Layout = widget.layout
                val line = layout.getLineForVertical(scrollY)
                val offset = layout.getOffsetForHorizontal(line, scrollX.toFloat())
                val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
                // getOffsetForHorizontal clamps to the line's end, so a tap right of a short line
                // still maps to its last character; for example, with a line max of 120px a tap at
                // scrollX 200 is rejected here.
                if (links.isNotEmpty() && layout.getLineMax(line) >= scrollX) { // fix click on empty area after line of text
                    links.getOrNull(0)?.onClick(widget)
                }
            }
        }
        return false
    }
}
