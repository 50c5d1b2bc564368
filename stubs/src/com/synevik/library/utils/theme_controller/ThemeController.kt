// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the colours and
// backgrounds of the chat's views, from the theme the app chose.
package com.synevik.library.utils.theme_controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.utils.extensions.dpToPx
import com.synevik.library.utils.views.messages.HcMessageView

class ThemeController(
    private val context: Context,
    private val defaultThemeProvider: DefaultThemeProvider,
) {
    /** A view that takes its colours from the controller. */
    interface Listener

    /** Where the theme comes from: the app's options. */
    interface DefaultThemeProvider {
        fun defaultTheme(): HCTheme
    }

    val theme: HCTheme get() = defaultThemeProvider.defaultTheme()

    val colorDelegate: HcColorDelegate get() = HcColorDelegate(theme)

    /** Text colour of a message: outgoing ([author]) or incoming, private notes in their own colour. */
    fun getMessageTextColor(author: Boolean, isPrivate: Boolean): Int = getMessageTheme(author, isPrivate).textColor

    internal fun getMessageTheme(author: Boolean, isPrivate: Boolean): HcMessageView.Theme {
        val area = theme.chatArea
        return when {
            isPrivate -> HcMessageView.Theme(
                textColor = area.incomingBubbleTextColor,
                linkColor = area.incomingBubbleLinkColor,
                codeTextColor = area.incomingCodeTextColor,
                codeBackground = area.incomingCodeBackgroundColor,
                backgroundColor = HcColorDelegate.PRIVATE_COLOR,
            )
            author -> HcMessageView.Theme(
                textColor = area.outcomingBubbleTextColor,
                linkColor = area.outcomingBubbleLinkColor,
                codeTextColor = area.outcomingCodeTextColor,
                codeBackground = area.outcomingCodeBackgroundColor,
                backgroundColor = if (theme.usesCustomMainColor()) theme.mainColor else area.outcomingBubbleColor,
            )
            else -> HcMessageView.Theme(
                textColor = area.incomingBubbleTextColor,
                linkColor = area.incomingBubbleLinkColor,
                codeTextColor = area.incomingCodeTextColor,
                codeBackground = area.incomingCodeBackgroundColor,
                backgroundColor = area.incomingBubbleColor,
            )
        }
    }

    /** The bubble of a message. */
    fun getMessageBackground(author: Boolean, isPrivate: Boolean): Drawable =
        createBackground(getMessageTheme(author, isPrivate).backgroundColor)

    /** A rounded rectangle of [color]. */
    fun createBackground(color: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = context.dpToPx(CORNER_DP).toFloat()
        setColor(color)
    }

    private companion object {
        const val CORNER_DP = 12
    }
}
