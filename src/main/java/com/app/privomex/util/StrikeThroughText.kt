/*
 * Adds the strike-through paint flag to a text view; a null view is ignored.
 */
package com.app.foodmandu.util

import android.graphics.Paint
import android.widget.TextView

/**
 * Strikes through a text view's text, as old prices are shown.
 */
object StrikeThroughText {
    @JvmStatic
    fun applyTo(textView: TextView?) {
        textView ?: return
        // OR keeps the view's other paint flags; nothing here clears the strike.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    @JvmStatic
    fun setStrikeThrough(textView: TextView?) = applyTo(textView)
}
