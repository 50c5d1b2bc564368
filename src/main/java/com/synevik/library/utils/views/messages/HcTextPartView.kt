/*
 * Wraps the inflated message TextView, sets its font and link handling, and forwards link clicks
 * and long clicks to the HcMessageView listener given at construction. A link long press sets
 * wasLongPressRegisteredOnLink, so the owning HcMessageView can skip its part long click for the
 * same press.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.synevik.library.R
import com.synevik.library.utils.extensions.loadFont
import com.synevik.library.utils.extensions.setDroppyLink
import com.synevik.library.utils.theme_controller.ThemeController

internal class HcTextPartView(
    context: Context,
    private val listener: HcMessageView.Listener?
) : FrameLayout(context), ThemeController.Listener {

    val textView: TextView
    /**
     * Set by the link long-press callback. It is reset by HcMessageView's long-click handler and
     * by the trailing callback below.
     */
    var wasLongPressRegisteredOnLink = false

    var author = false
    var isPrivate = false

    init {
        View.inflate(context, R.layout.layout_hc_text, this)
        textView = findViewById<TextView>(R.id.message).apply {
            typeface = this.context.loadFont(R.font.lato)
            setDroppyLink(
                listener = { preview ->
                    listener?.onLinkClick(preview.link)
                }, listenerLong = { preview ->
                    wasLongPressRegisteredOnLink = true
                    listener?.onLinkLongClick(preview.link)
                }) {
                wasLongPressRegisteredOnLink = false
            }
        }
    }

    /**
     * Click listeners go to the inner TextView, which also handles link touches.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        textView.setOnClickListener(onClickListener)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        textView.setOnLongClickListener(l)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
