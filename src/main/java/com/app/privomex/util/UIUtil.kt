package com.app.foodmandu.util

import android.text.Html
import android.text.Spanned

/**
 * Small UI helpers.
 */
object UIUtil {
    /** Text with simple HTML markup (bold, colour) turned into styled text. */
    @JvmStatic
    fun fromHtml(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
}
