// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: server and
// outgoing messages to the messages the chat shows, and outgoing messages to the server's form.
package com.synevik.library.repository.models.mappers.messages

import com.synevik.library.repository.models.mappers.messages.content.NContentItemToMessageContentMapper
import com.synevik.library.repository.models.mappers.messages.content.TextBundleToMessagePartMapper
import com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy.TextParserFactory
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NTech
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.repository.remote.messages.model.MessageSendModel
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.constants.NO_CHAT_ID

/** A notice of the server ("agent joined") as the sentence the chat shows. */
class NTechToMessageTechMapper {
    fun map(tech: NTech): String {
        val params = tech.params.orEmpty()
        val who = params["name"] ?: "An agent"
        return when (tech.kind) {
            "agent_joined" -> "$who joined the chat"
            "agent_left" -> "$who left the chat"
            "chat_closed" -> "The chat was closed"
            "chat_reopened" -> "The chat was reopened"
            "department_changed" -> "The chat was moved to ${params["department"] ?: "another department"}"
            else -> params["text"] ?: tech.kind
        }
    }
}

class NMessageToMessageItemMapper(
    private val textParserFactory: TextParserFactory,
    private val techMapper: NTechToMessageTechMapper,
    private val contentMapper: NContentItemToMessageContentMapper,
) : (NMessage) -> MessageModel {

    fun map(message: NMessage): MessageModel {
        val from = MessageModel.From.of(message.from)
        val rawText = message.tech?.let { techMapper.map(it) } ?: message.text.orEmpty()
        val text = textParserFactory.replacePlaceholders(rawText)
        return MessageModel(
            id = message.id,
            cid = message.cid ?: "server-${message.id}",
            chatId = message.chat,
            text = text,
            parts = contentMapper.map(text, from),
            from = from,
            type = message.type ?: MessageModel.TYPE_MESSAGE,
            createdAt = message.createdAt,
            authorId = message.author?.id,
            authorName = message.author?.name,
            wasRead = message.read,
            isSent = true,
            isEdited = message.edited,
            broadcast = message.broadcast?.let {
                MessageModel.Broadcast(
                    it.id,
                    when (it.type) {
                        "manual" -> MessageModel.Broadcast.Type.MANUAL_CHAT
                        "targeted", "auto" -> MessageModel.Broadcast.Type.TARGETED
                        else -> MessageModel.Broadcast.Type.NONE
                    },
                )
            },
            files = message.files.orEmpty().map { MessageModel.File(it.url, it.name, it.size, it.type) },
        )
    }

    override fun invoke(message: NMessage): MessageModel = map(message)
}

class MessageOutModelToMessageItemMapper(
    private val textParserFactory: TextParserFactory,
    private val textBundleMapper: TextBundleToMessagePartMapper,
) : (MessageOutModel) -> MessageModel {

    fun map(model: MessageOutModel): MessageModel {
        val from = MessageModel.From.of(model.from)
        val text = model.text
        return MessageModel(
            id = model.id,
            cid = model.cid,
            chatId = model.chatId,
            text = text,
            parts = textBundleMapper.map(text, from),
            from = from,
            type = model.type,
            createdAt = model.createdAt,
            authorId = model.customerId,
            wasRead = false,
            isSent = model.id > 0,
            files = model.attachments.map { MessageModel.File(it.url ?: it.source, it.name, it.size, it.type) },
        )
    }

    override fun invoke(model: MessageOutModel): MessageModel = map(model)
}

class MessageSocketEditToMessageItemMapper(
    private val textParsingTools: TextParsingTools,
    private val contentMapper: NContentItemToMessageContentMapper,
) {
    fun map(edit: MessageSocketEdit): MessageModel {
        val message = edit.message
        val from = MessageModel.From.of(message?.from)
        val text = message?.text.orEmpty()
        return MessageModel(
            id = message?.id ?: 0,
            cid = message?.cid ?: "server-${message?.id ?: 0}",
            chatId = if (message != null && message.chat != NO_CHAT_ID) message.chat else edit.chat,
            text = text,
            parts = contentMapper.map(text, from),
            from = from,
            type = message?.type ?: MessageModel.TYPE_MESSAGE,
            createdAt = message?.createdAt ?: 0L,
            authorId = message?.author?.id,
            authorName = message?.author?.name,
            wasRead = message?.read ?: false,
            isEdited = true,
        )
    }
}

/** An outgoing message in the form the server takes. */
class MessageOutModelToSendModelMapper : (MessageOutModel) -> MessageSendModel {
    override fun invoke(model: MessageOutModel): MessageSendModel = MessageSendModel(
        cid = model.cid,
        text = model.text,
        type = model.type,
        email = model.email,
        replyTo = model.replyToId,
        files = model.attachments.map { it.url ?: it.source },
        createdAt = model.createdAt,
    )
}
