// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a message on its
// way to the chat server, kept in the local database until the server has it.
package com.synevik.library.repository.remote.messages.model

import com.synevik.library.utils.constants.NO_CHAT_ID
import java.util.UUID

class MessageOutModel(
    /** Local id; the server sends it back with the stored message. */
    val cid: String,
    /** The server's id once the message is stored, else 0. */
    val id: Int,
    val chatId: Int,
    /** The message's text pieces, in order. */
    val content: List<Any?>,
    val from: String,
    val type: String,
    val createdAt: Long,
    val email: String?,
    /**
     * Temporary id of the chat the message opens: -1 for messages that wait for a new chat to be
     * created, a valid id once they belong to a chat.
     */
    val localTempId: Int,
    val departmentKey: String?,
    val queueKey: String?,
    val attachments: List<Attachment>,
    val replyToId: Int?,
    val agentId: Int,
    val customerId: Int?,
    val isBroadcastChat: Boolean,
    val botAnswer: String?,
    val article: String?,
) {
    /** The text of the message: its text pieces joined by new lines. */
    val text: String get() = content.filterNotNull().joinToString("\n") { it.toString() }

    /** Waits for the chat to be created. */
    val flagCreateChat: Boolean get() = chatId == NO_CHAT_ID

    val isPrivate: Boolean get() = type == "private"

    /** A file of the message: [source] is where it is on the device, [url] where the server keeps it. */
    data class Attachment(
        val source: String,
        val name: String = "",
        val type: String = "",
        val size: Long = 0L,
        val url: String? = null,
    )

    fun newBuilder(): Builder = Builder().also {
        it.cid = cid; it.id = id; it.chatId = chatId; it.content = ArrayList(content); it.from = from
        it.type = type; it.createdAt = createdAt; it.email = email; it.localTempId = localTempId
        it.departmentKey = departmentKey; it.queueKey = queueKey; it.attachments = ArrayList(attachments)
        it.replyToId = replyToId; it.agentId = agentId; it.customerId = customerId
        it.isBroadcastChat = isBroadcastChat; it.botAnswer = botAnswer; it.article = article
    }

    class Builder {
        var cid: String = UUID.randomUUID().toString()
        var id: Int = 0
        var chatId: Int = NO_CHAT_ID
        var content: ArrayList<Any?> = ArrayList()
        var from: String = "customer"
        var type: String = "message"
        var createdAt: Long = System.currentTimeMillis()
        var email: String? = null
        var localTempId: Int = NO_CHAT_ID
        var departmentKey: String? = null
        var queueKey: String? = null
        var attachments: ArrayList<Attachment> = ArrayList()
        var replyToId: Int? = null
        var agentId: Int = 0
        var customerId: Int? = null
        var isBroadcastChat: Boolean = false
        var botAnswer: String? = null
        var article: String? = null

        fun build(): MessageOutModel = MessageOutModel(
            cid, id, chatId, ArrayList(content), from, type, createdAt, email, localTempId, departmentKey,
            queueKey, ArrayList(attachments), replyToId, agentId, customerId, isBroadcastChat, botAnswer, article,
        )
    }
}

/** A message as the chat server takes it. */
data class MessageSendModel(
    val cid: String,
    val text: String,
    val type: String,
    val email: String? = null,
    val replyTo: Int? = null,
    val files: List<String> = emptyList(),
    val createdAt: Long = 0L,
)

/** The request that opens a chat with its first messages. */
data class ChatOutModel(
    val messages: List<MessageSendModel>,
    val departmentKey: String?,
    val queueKey: String?,
)

/** A knowledge-base article as a message shows it. */
data class KbOutModel(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val url: String? = null,
)
