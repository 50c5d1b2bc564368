// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: payloads of the
// chat server's live events.
package com.synevik.library.repository.models.socket.new_api

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChat
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.utils.constants.NO_CHAT_ID

/** A message was edited: the new version of [message]. */
data class MessageSocketEdit(val chat: Int = NO_CHAT_ID, val message: NMessage? = null) {
    fun chatId(): Int = chat
}

/** Messages were deleted from a chat. */
data class MessagesSocketDeleted(val chat: Int = NO_CHAT_ID, val messages: List<Int> = emptyList()) {
    fun chatId(): Int = chat
    fun messageIds(): List<Int> = messages

    /** The first deleted id, for events that delete one message. */
    val messageId: Int get() = messages.firstOrNull() ?: 0
}

/** Messages of a chat were read by the other side. */
data class MessagesSocketRead(val chat: Int = NO_CHAT_ID, val messages: List<Int> = emptyList())

/** A chat was changed (status, agents, department) or deleted. */
data class ChatSocketChanged(val chat: NChat? = null)
