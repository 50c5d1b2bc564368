// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: one chat
// message as the chat screen shows it.
package com.synevik.library.ui.models.messages

import com.synevik.library.utils.constants.NO_CHAT_ID
import java.io.Serializable
import java.util.UUID

/**
 * A message of a chat: [id] is the server's (0 while the message is only local), [cid] the local id
 * that stays with the message while it is pending, sent or failed.
 */
data class MessageModel(
    val id: Int = 0,
    val cid: String = UUID.randomUUID().toString(),
    val chatId: Int = NO_CHAT_ID,
    val text: String = "",
    val parts: List<MessagePart> = emptyList(),
    val from: From = From.SYSTEM,
    val type: String = TYPE_MESSAGE,
    val createdAt: Long = System.currentTimeMillis(),
    val authorId: Int? = null,
    val authorName: String? = null,
    val wasRead: Boolean = false,
    val isSent: Boolean = true,
    val hasError: Boolean = false,
    val isEdited: Boolean = false,
    val broadcast: Broadcast? = null,
    val files: List<File> = emptyList(),
    val answerVariants: List<AnswerVariant> = emptyList(),
) {
    /** Sent by the app's user rather than by the support team. */
    val isOutgoing: Boolean get() = from == From.CUSTOMER

    /** Waiting for the server's answer. */
    val isPending: Boolean get() = !isSent && !hasError

    /** Who wrote a message; [value] is the name the server uses. */
    enum class From(val value: String) {
        CUSTOMER("customer"),
        AGENT("agent"),
        BOT("bot"),
        TECH("tech"),
        SYSTEM("system");

        companion object {
            fun of(value: String?): From = entries.firstOrNull { it.value.equals(value, true) } ?: SYSTEM
        }
    }

    /** The campaign a message came from, when it was not written in a chat. */
    data class Broadcast(val id: Int, val type: Type) : Serializable {
        enum class Type { MANUAL_CHAT, TARGETED, NONE }
    }

    data class Article(
        val id: Int = 0,
        val title: String = "",
        val description: String = "",
        val url: String? = null,
    ) : Serializable

    data class File(
        val url: String = "",
        val name: String = "",
        val size: Long = 0L,
        val type: String = "",
    ) : Serializable

    data class Location(val latitude: Double, val longitude: Double) : Serializable

    /** One of the answers a bot offers. */
    data class AnswerVariant(val id: Int, val text: String) : Serializable

    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_PRIVATE = "private"
        const val TYPE_EMAIL = "email"
    }
}
