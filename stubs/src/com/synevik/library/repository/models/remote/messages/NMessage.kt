// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a message as the
// chat server sends it (REST replies and socket events; keys are the property names).
package com.synevik.library.repository.models.remote.messages

import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.utils.constants.NO_CHAT_ID

data class NMessage(
    val id: Int = 0,
    val chat: Int = NO_CHAT_ID,
    val text: String? = null,
    /** "customer", "agent", "bot", "tech" or "system". */
    val from: String? = null,
    /** "message", "private" or "email". */
    val type: String? = "message",
    val createdAt: Long = 0L,
    val read: Boolean = false,
    val edited: Boolean = false,
    val author: NCustomer? = null,
    /** The local id the app gave the message before the server stored it. */
    val cid: String? = null,
    val hideWelcome: Boolean? = null,
    val replyRequested: Boolean? = null,
    val files: List<NFile>? = null,
    val broadcast: NBroadcast? = null,
    val tech: NTech? = null,
) {
    fun chatId(): Int = chat

    /** Set on the first message of the support team: the welcome form is no longer needed. */
    fun welcomeFormFlag(): Boolean? = hideWelcome

    /** A bot question that waits for the app's answer. */
    fun needsReply(): Boolean = replyRequested == true
}

data class NFile(
    val url: String = "",
    val name: String = "",
    val size: Long = 0L,
    val type: String = "",
)

data class NBroadcast(val id: Int = 0, val type: String? = null)

/** A notice of the server about the chat ("agent joined", "chat closed", ...). */
data class NTech(val kind: String = "", val params: Map<String, String>? = null)

data class NMessageResponse(val message: NMessage? = null)

data class NMessagesResponse(val messages: List<NMessage> = emptyList(), val hasMore: Boolean = false)
