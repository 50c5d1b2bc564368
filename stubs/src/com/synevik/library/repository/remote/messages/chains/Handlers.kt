// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the steps of the
// send chain (files, pending bubbles, customer, campaigns, bots, uploads, sending, notice).
package com.synevik.library.repository.remote.messages.chains

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.remote.api.BotApi
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent.MessagesSent
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent.TempMessageDataCreated
import com.synevik.library.repository.remote.messages.UploadWarden
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.use_cases.HcUpdateUserUseCase
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.File

/** Drops attachments whose file is gone from the device. */
internal class CheckFilesMessageHandler(private val logger: HcLogger) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        val kept = model.attachments.filter { attachment ->
            val uri = Uri.parse(attachment.source)
            val exists = attachment.url != null || uri.scheme == "content" ||
                File(uri.path ?: attachment.source).exists()
            if (!exists) logger.log("Send", "File ${attachment.source} is gone; sent without it")
            exists
        }
        val next = if (kept.size == model.attachments.size) model
        else model.newBuilder().apply { attachments = ArrayList(kept) }.build()
        return super.handle(next, flow, owner)
    }
}

/** In an existing chat the message shows at once, as pending. */
internal class CreateTempMessageHandler(
    private val messageItemMapper: MessageOutModelToMessageItemMapper,
    private val uploadWarden: UploadWarden,
    private val messageSenderCache: MessageSenderCache,
    logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.localTempId.isValidId()) {
            uploadWarden.attachmentUrls.addAll(model.attachments.map { it.source })
            flow.emit(TempMessageDataCreated(model.localTempId, listOf(messageItemMapper(model))))
        }
        return super.handle(model, flow, owner)
    }
}

/** A device that has not signed in yet does it now, so the message has an author. */
internal class CreateCustomerHandler(private val updateUserUseCase: HcUpdateUserUseCase) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.customerId == null || !model.customerId.isValidId()) {
            updateUserUseCase.ensureCustomer()
        }
        return super.handle(model, flow, owner)
    }
}

/** An answer to a campaign message counts as its reply. */
internal class ReplyBroadcastChatHandler(
    private val api: HcApi,
    private val messageSenderCache: MessageSenderCache,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.isBroadcastChat && model.chatId.isValidId()) {
            try {
                api.setManualMessageRepliedAsync(model.chatId)
            } catch (e: Exception) {
                logger.error("Send", "Campaign reply metric failed", e)
            }
        }
        return super.handle(model, flow, owner)
    }
}

/** The answer to a bot's question goes to the bot gateway, which replies in the chat. */
internal class BotAnswerHandler(
    private val botApi: BotApi,
    private val messageMapper: NMessageToMessageItemMapper,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        val answer = model.botAnswer ?: return super.handle(model, flow, owner)
        val reply = botApi.sendAnswerAsync(mapOf("chat" to model.chatId, "answer" to answer, "cid" to model.cid))
        flow.emit(MessagesSent(model.chatId, listOfNotNull(reply.message?.let { messageMapper.map(it) })))
        return true
    }
}

/** An option picked from an AI answer is sent as the message its text is. */
internal class SendBotAiOptionAnswerHandler(
    private val api: HcApi,
    private val messageSenderCache: MessageSenderCache,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.type != TYPE_AI_OPTION) return super.handle(model, flow, owner)
        val send = MessageOutModelToSendModelMapper()(model)
        api.sendMessageAsync(model.chatId, send.copy(type = "message"))
        messageSenderCache.remove(model.cid)
        logger.log("Send", "AI option ${model.cid} answered")
        return super.handle(model.newBuilder().apply { type = "message"; id = -1 }.build(), flow, owner)
    }

    companion object {
        const val TYPE_AI_OPTION = "ai_option"
    }
}

/** Uploads the message's files; the message goes on with their server addresses. */
internal class UploadFileHandler(
    private val filesDao: FilesDao,
    private val uploadWarden: UploadWarden,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.attachments.all { it.url != null }) return super.handle(model, flow, owner)
        val uploaded = model.attachments.map {
            if (it.url != null) it else it.copy(url = uploadWarden.upload(it.source, it.name, it.type))
        }
        logger.log("Send", "Uploaded ${uploaded.size} file(s) of ${model.cid}")
        return super.handle(model.newBuilder().apply { attachments = ArrayList(uploaded) }.build(), flow, owner)
    }
}

/** A message the server already has (its id is set) is changed instead of sent again. */
internal class UpdateMessageModelHandler(
    private val api: HcApi,
    private val messageMapper: NMessageToMessageItemMapper,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (!model.id.isValidId()) return super.handle(model, flow, owner)
        val reply = api.updateMessageAsync(model.chatId, model.id, MessageOutModelToSendModelMapper()(model))
        flow.emit(MessagesSent(model.chatId, listOfNotNull(reply.message?.let { messageMapper.map(it) })))
        return true
    }
}

/** Sends the message to its chat; the bubble becomes the stored message, or shows the failure. */
internal class SendMessageModelHandler(
    private val api: HcApi,
    private val messageMapper: NMessageToMessageItemMapper,
    private val messageSenderCache: MessageSenderCache,
    private val logger: HcLogger,
) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        if (model.id < 0) return super.handle(model, flow, owner)
        val reply = try {
            api.sendMessageAsync(model.chatId, MessageOutModelToSendModelMapper()(model))
        } catch (e: Exception) {
            logger.error("Send", "Message ${model.cid} failed", e)
            val failed = com.synevik.library.ui.models.messages.MessageModel(
                cid = model.cid, chatId = model.chatId, text = model.text, createdAt = model.createdAt,
                from = com.synevik.library.ui.models.messages.MessageModel.From.CUSTOMER, isSent = false, hasError = true,
            )
            flow.emit(MessagesSent(model.chatId, listOf(failed)))
            throw e
        }
        messageSenderCache.remove(model.cid)
        flow.emit(MessagesSent(model.chatId, listOfNotNull(reply.message?.let { messageMapper.map(it) })))
        return super.handle(model, flow, owner)
    }
}

/** Tells the app (a broadcast inside the app) that a message went out. */
internal class SdkNotifyMessageSentHandler(private val context: Context) : BaseMessageHandler() {
    override suspend fun handle(model: MessageOutModel, flow: MutableSharedFlow<SendEvent>, owner: LifecycleOwner): Boolean {
        context.sendBroadcast(
            Intent(ACTION_MESSAGE_SENT).setPackage(context.packageName)
                .putExtra(EXTRA_CHAT_ID, model.chatId)
                .putExtra(EXTRA_CID, model.cid)
        )
        return true
    }

    companion object {
        const val ACTION_MESSAGE_SENT = "com.synevik.library.ACTION_MESSAGE_SENT"
        const val EXTRA_CHAT_ID = "chat_id"
        const val EXTRA_CID = "cid"
    }
}
