// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: turns message
// markdown into styled text, with the colours of the side (customer or team) that wrote it.
package com.synevik.library.repository.models.mappers.messages.utils

import android.content.Context
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.text.MarkwonThemeHelper
import com.synevik.library.utils.text.SCharSequence
import com.synevik.library.utils.theme_controller.ThemeController

/** [side] is whose screen the texts are shown on: outgoing texts are the ones written by that side. */
class TextParsingTools(
    private val context: Context,
    private val themeController: ThemeController,
    private val side: MessageModel.From,
) {
    /** Renders [text] as written by [senderRole]. */
    fun parse(text: String, senderRole: MessageModel.From): SCharSequence =
        SCharSequence(context, themeHelper(senderRole), text).also { it.buildSpannable(false) }

    /** The text and its author, rendered when built. */
    fun parseText(text: String, senderRole: MessageModel.From): TextBundle = TextBundle(text, senderRole, this)

    private fun themeHelper(senderRole: MessageModel.From): MarkwonThemeHelper {
        val outgoing = senderRole == side
        val theme = themeController.getMessageTheme(outgoing, false)
        return MarkwonThemeHelper(
            linkColor = theme.linkColor,
            codeBackgroundColor = theme.codeBackground,
            blockQuoteColor = theme.linkColor,
            htmlBreakLevel = 0,
        )
    }
}

/** A message text with its author, not rendered yet. */
class TextBundle(
    val text: String,
    val senderRole: MessageModel.From,
    private val tools: TextParsingTools,
) {
    fun build(): CharSequence = tools.parse(text, senderRole).getSpannable()
}
