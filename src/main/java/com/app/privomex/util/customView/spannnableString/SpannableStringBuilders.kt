/*
 * Waits until a TextView has laid out its text. If the text runs past maxLines, it is replaced
 * with a shortened copy that ends in "... " and the link text. The expanded form and the link back
 * to the short form are clickable spans whose taps swap the view's text.
 */
package com.app.foodmandu.util.customView.spannnableString

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Long texts cut to a few lines with a link that shows the rest.
 */
object SpannableStringBuilders {
    /**
     * Appended after the full text as the link back to the short form.
     */
    private const val LESS = " Read Less"

    /**
     * Cuts the text to maxLines and ends it with the link; with expandable, tapping the link
     * shows the whole text (and a link back to the short form).
     */
    @JvmStatic
    fun addReadMore(textView: TextView?, maxLines: Int, linkText: String, expandable: Boolean) {
        // A null view or null text does nothing.
        val view = textView ?: return
        val fullText = view.text?.toString() ?: return
        // Posted so the layout exists, since view.layout is null before the first layout pass.
        view.post {
            val layout = view.layout ?: return@post
            if (layout.lineCount <= maxLines) return@post
            // Leaves room for the link and the four characters of "... ". For example, a line end
            // of 120 and a 9-character link give 107.
            val cutEnd = (layout.getLineEnd(maxLines - 1) - linkText.length - 4).coerceAtLeast(0)
            val shortText = SpannableStringBuilder(fullText.substring(0, cutEnd).trimEnd()).append("... ")
            val start = shortText.length
            shortText.append(linkText)
            // When not expandable, the link text is appended as plain text with no span.
            if (expandable) {
                shortText.setSpan(link {
                    val longText = SpannableStringBuilder(fullText)
                    val lessStart = longText.length
                    longText.append(LESS)
                    longText.setSpan(link {
                        // The full text is set first, so the re-run measures full lines before
                        // cutting again.
                        view.text = fullText
                        addReadMore(view, maxLines, linkText, true)
                    }, lessStart, longText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    view.text = longText
                }, start, shortText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = shortText
            // Without LinkMovementMethod, the spans would not receive taps.
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun link(action: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = action()

        // Links are drawn without an underline and in a fixed color.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#E8562A")
        }
    }
}
