// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the colours that
// rendered Markdown takes from the chat theme.
package com.synevik.library.utils.text

data class MarkwonThemeHelper(
    val linkColor: Int,
    val codeBackgroundColor: Int,
    val blockQuoteColor: Int,
    /** Height of the line under headers and thematic breaks; 0 draws none. */
    val htmlBreakLevel: Int,
)
