// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: emoji by their
// ":name:" keys, and finding emoji-only texts.
package com.synevik.library.utils.emojify

data class Emoji(val key: String, val unicode: String)

object EmojiUtils {
    /** The emoji of the chat by key. */
    val emojiMap: Map<String, Emoji> = listOf(
        "smile" to "\uD83D\uDE04", "grinning" to "\uD83D\uDE00", "wink" to "\uD83D\uDE09",
        "heart" to "\u2764\uFE0F", "thumbsup" to "\uD83D\uDC4D", "+1" to "\uD83D\uDC4D",
        "thumbsdown" to "\uD83D\uDC4E", "-1" to "\uD83D\uDC4E", "pray" to "\uD83D\uDE4F",
        "clap" to "\uD83D\uDC4F", "ok_hand" to "\uD83D\uDC4C", "fire" to "\uD83D\uDD25",
        "tada" to "\uD83C\uDF89", "cry" to "\uD83D\uDE22", "joy" to "\uD83D\uDE02",
        "pizza" to "\uD83C\uDF55", "hamburger" to "\uD83C\uDF54", "burger" to "\uD83C\uDF54",
        "rocket" to "\uD83D\uDE80", "wave" to "\uD83D\uDC4B", "slightly_smiling_face" to "\uD83D\uDE42",
    ).associate { (key, unicode) -> key to Emoji(key, unicode) }

    private val byUnicode: Map<String, Emoji> = emojiMap.values.associateBy { it.unicode }

    /**
     * The emoji [value] stands for: a key ("smile", ":smile:") or the emoji itself; null when it is
     * anything else.
     */
    fun getEmoji(value: String?): Emoji? {
        if (value == null) return null
        val trimmed = value.trim()
        return emojiMap[trimmed.removePrefix(":").removeSuffix(":")] ?: byUnicode[trimmed]
    }
}
