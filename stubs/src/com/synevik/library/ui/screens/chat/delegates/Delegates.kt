// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the parts of the
// chat view model that keep the message list, the pre-chat form, campaign metrics, test messages and
// logs.
package com.synevik.library.ui.screens.chat.delegates

import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.use_cases.HcSetAutoMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetAutoMessageRepliedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageClickedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageOpenedUseCase
import com.synevik.library.repository.use_cases.HcSetManualMessageRepliedUseCase
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.models.messages.MessagePart
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The messages of the open chat, in time order; a message is one entry however often it changes. */
class MessagesDelegateImpl(private val logger: HcLogger) {
    val messagesState = MutableStateFlow<List<MessageModel>>(emptyList())

    /** Messages that arrived for other chats, by chat id, until those chats open. */
    val pendingMessages = HashMap<Int, MutableList<MessageModel>>()

    /** Whether the open chat takes messages (a closed one shows them after reopening). */
    @Volatile
    var isChatOpen: Boolean = true

    /** A copy of the list, for changing and publishing again. */
    fun messages(): MutableList<MessageModel> = ArrayList(messagesState.value)

    /** Adds messages, replacing those already there (same server id, or same local id). */
    @Synchronized
    fun addMessages(messages: List<MessageModel>) {
        if (messages.isEmpty()) return
        val list = messages()
        messages.forEach { message ->
            val index = list.indexOfFirst { same(it, message) }
            if (index >= 0) list[index] = message else list.add(message)
        }
        list.sortWith(compareBy({ it.createdAt }, { it.id }))
        messagesState.value = list
    }

    @Synchronized
    fun deleteMessages(predicate: (MessageModel) -> Boolean) {
        messagesState.value = messagesState.value.filterNot(predicate)
    }

    @Synchronized
    fun clear() {
        messagesState.value = emptyList()
    }

    /** Takes the messages kept for a chat that is now open. */
    @Synchronized
    fun takePending(chatId: Int): List<MessageModel> = pendingMessages.remove(chatId).orEmpty()

    private fun same(a: MessageModel, b: MessageModel): Boolean =
        (a.id > 0 && a.id == b.id) || a.cid == b.cid

    init {
        logger.log("Messages", "Message list ready")
    }
}

/** The text a message is copied as: its text, or a word for the kind of its first part. */
internal object MessagesDelegateImplMessages {
    fun map(model: MessageModel): String {
        if (model.text.isNotBlank()) return model.text
        return when (model.parts.firstOrNull()) {
            is MessagePart.Image -> "Image"
            is MessagePart.File -> "File"
            is MessagePart.Video -> "Video"
            is MessagePart.Location -> "Location"
            is MessagePart.Article -> "Article"
            else -> ""
        }
    }
}

/** The pre-chat form of a new chat. */
interface PreChatDelegate {
    var departmentId: Int?
    val hasDepartmentPicker: Boolean
    val departmentPickerRequired: Boolean
    var isClosed: Boolean

    /** Reads the form's rows again from the settings and the user's data. */
    fun refresh()
}

/** Sends the metrics of the campaign message that opened the chat. */
class MetricsDelegateImpl(
    private val coroutineScope: CoroutineScope,
    val setManualMessageOpenedUseCase: HcSetManualMessageOpenedUseCase,
    val setAutoMessageOpenedUseCase: HcSetAutoMessageOpenedUseCase,
    val setManualMessageClickedUseCase: HcSetManualMessageClickedUseCase,
    val setAutoMessageClickedUseCase: HcSetAutoMessageClickedUseCase,
    val setManualMessageRepliedUseCase: HcSetManualMessageRepliedUseCase,
    val setAutoMessageRepliedUseCase: HcSetAutoMessageRepliedUseCase,
) {
    /** The campaign of the open chat; NONE when it is an ordinary chat. */
    var broadcast: MessageModel.Broadcast = MessageModel.Broadcast(0, MessageModel.Broadcast.Type.NONE)

    fun onChatOpened() {
        coroutineScope.launch { SetBroadcastChatOpenedJob(this@MetricsDelegateImpl)() }
    }

    fun onMessageClicked(type: MessageModel.Broadcast.Type, messageId: Int) {
        coroutineScope.launch { SetBroadcastMessageClickedJob(type, this@MetricsDelegateImpl, messageId)() }
    }

    fun onReplied() {
        coroutineScope.launch { SetBroadcastMessageRepliedJob(this@MetricsDelegateImpl)() }
    }
}

/** Local messages of the debug menu, written as if by the server. */
class TestMessagesDelegateImpl(private val messageMapper: NMessageToMessageItemMapper) {
    private var nextId = -1000

    fun create(text: String, chatId: Int): MessageModel {
        val id = nextId--
        return messageMapper.map(
            NMessage(id = id, chat = chatId, text = text, from = MessageModel.From.TECH.value,
                createdAt = System.currentTimeMillis(), cid = "test$id")
        )
    }
}

/** Keeps the SDK's last log lines, for the debug menu's "send logs". */
class LogsAccumulatorImpl(
    private val logger: HcLogger,
    private val coroutineScope: CoroutineScope,
) {
    private val _logs = MutableStateFlow<List<String>>(emptyList())
    val logs: StateFlow<List<String>> = _logs

    fun refresh() {
        coroutineScope.launch { _logs.value = logger.lastLines() }
    }
}
