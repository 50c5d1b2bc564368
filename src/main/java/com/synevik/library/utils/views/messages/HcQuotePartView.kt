/*
 * Inflates layout_hc_quote and exposes its icon and a nested HcMessageView as contentView. The
 * outer HcMessageView sets author, isPrivate and textListener, colors the icon and renders the
 * nested parts into contentView.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.synevik.library.R
import com.synevik.library.utils.theme_controller.ThemeController

internal class HcQuotePartView(context: Context) :
    ConstraintLayout(context, null),
    ThemeController.Listener {

    val quoteIcon: ImageView
    val contentView: HcMessageView
    var textListener: HcMessageView.Listener? = null

    var author = false
    var isPrivate = false

    init {
        View.inflate(context, R.layout.layout_hc_quote, this)
        quoteIcon = findViewById(R.id.icon)
        contentView = findViewById(R.id.text)
    }
}
