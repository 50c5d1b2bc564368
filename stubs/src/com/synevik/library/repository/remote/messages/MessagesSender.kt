// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: sends the user's
// messages through the send chain and reports how each one went as SendEvents.
package com.synevik.library.repository.remote.messages

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChat
import com.synevik.library.repository.remote.messages.chains.SendMessageChain
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.constants.NO_CHAT_ID
import com.synevik.library.utils.logger.HcLogger
import com.synevik.library.utils.uri.SUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import java.util.UUID

class MessagesSender(
    private val context: Context,
    private val chain: SendMessageChain,
    private val cache: MessageSenderCache,
    private val logger: HcLogger,
) {
    /** What happened to the messages sent. */
    sealed class SendEvent {
        /** [messages] were sent (or failed: hasError) in the chat [tempId]. */
        data class MessagesSent(val tempId: Int, val messages: List<MessageModel>) : SendEvent()

        /** The first messages created the chat [chatResponse]. */
        data class ChatCreated(val tempId: Int, val chatResponse: NChat?, val messages: List<MessageModel>) : SendEvent()

        /** [items] are shown as pending until they are sent. */
        data class TempMessageDataCreated(val id: Int, val items: List<MessageModel>) : SendEvent()
    }

    private val _events = MutableSharedFlow<SendEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<SendEvent> = _events

    private val owner: LifecycleOwner get() = ProcessLifecycleOwner.get()

    /** The department that a new chat is created in (null: the organisation's default). */
    @Volatile
    var departmentKey: String? = null

    /** Keeps the message and passes it down the chain; failures are reported as events by the chain. */
    suspend fun send(model: MessageOutModel) {
        withContext(Dispatchers.IO) {
            cache.save(model)
            try {
                chain.send(model, _events, owner)
            } catch (e: Exception) {
                logger.error(TAG, "Sending ${model.cid} failed", e)
            }
        }
    }

    /** The first message of a chat: the chat is created with it (and the file, and the recording). */
    suspend fun createChatWithMessage(localId: String, text: String?, filePath: String?, audioFilePath: SUri?) {
        val attachments = listOfNotNull(filePath?.let { attachment(Uri.parse(it).toString()) })
        if (text != null || attachments.isNotEmpty()) {
            send(builder(NO_CHAT_ID).apply {
                cid = localId
                departmentKey = this@MessagesSender.departmentKey
                text?.let { content.add(it) }
                this.attachments.addAll(attachments)
            }.build())
        }
        audioFilePath?.let { send(createMessage(NO_CHAT_ID, System.currentTimeMillis(), it, false)) }
    }

    suspend fun sendMessage(
        chatId: Int,
        outMessage: String,
        filePath: String?,
        replyToId: Int?,
        isEmail: Boolean,
        isReopen: Boolean,
    ) {
        if (isReopen) logger.log(TAG, "Message reopens chat $chatId")
        send(builder(chatId).apply {
            content.add(outMessage)
            filePath?.let { attachments.add(attachment(it)) }
            this.replyToId = replyToId
            if (isEmail) type = MessageModel.TYPE_EMAIL
        }.build())
    }

    /** A message carrying one file of the device. */
    fun createMessage(chatId: Int, createdAt: Long, fileUri: SUri, isReopen: Boolean): MessageOutModel =
        builder(chatId).apply {
            this.createdAt = createdAt
            attachments.add(MessageOutModel.Attachment(source = fileUri.toString(), name = fileUri.name, type = fileUri.mimeType))
        }.build()

    /** Sends the text of a message that failed again, as a new message. */
    suspend fun resendMessage(chatId: Int, message: String, authorId: Int?, isEmail: Boolean) {
        send(builder(chatId).apply {
            content.add(message)
            customerId = authorId
            if (isEmail) type = MessageModel.TYPE_EMAIL
        }.build())
    }

    /** Forgets one message that did not go out (it is being sent again as a new one). */
    suspend fun discard(cid: String) {
        withContext(Dispatchers.IO) { cache.remove(cid) }
    }

    /** Forgets every message that has not gone out, on logout. */
    suspend fun clear() {
        withContext(Dispatchers.IO) { cache.clear() }
    }

    private fun builder(chatId: Int) = MessageOutModel.Builder().apply {
        cid = UUID.randomUUID().toString()
        this.chatId = chatId
        localTempId = chatId
        from = MessageModel.From.CUSTOMER.value
        createdAt = System.currentTimeMillis()
    }

    private fun attachment(path: String): MessageOutModel.Attachment {
        val uri = Uri.parse(path)
        val file = SUri(context, uri)
        return MessageOutModel.Attachment(source = uri.toString(), name = file.name, type = file.mimeType)
    }

    private companion object {
        const val TAG = "Sender"
    }
}
