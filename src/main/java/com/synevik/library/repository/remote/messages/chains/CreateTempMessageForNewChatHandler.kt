/*
 * Prepares the cached messages of a chat that does not exist yet before the model moves on. When
 * localTempId fails isValidId, the messages cached under that id are mapped to items. Their
 * attachment sources are added to uploadWarden.attachmentUrls, and a TempMessageDataCreated event
 * carries the items on the flow. In both branches the base handler then receives the model, and
 * its result is returned.
 */
package com.synevik.library.repository.remote.messages.chains

import androidx.lifecycle.LifecycleOwner
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent.TempMessageDataCreated
import com.synevik.library.repository.remote.messages.UploadWarden
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CreateTempMessageForNewChatHandler(
    private val messageItemMapper: MessageOutModelToMessageItemMapper,
    private val uploadWarden: UploadWarden,
    private val messageSenderCache: MessageSenderCache,
    logger: HcLogger
) : BaseMessageHandler() {

    override suspend fun handle(
        model: MessageOutModel,
        flow: MutableSharedFlow<SendEvent>,
        owner: LifecycleOwner
    ): Boolean {
        return if (model.localTempId.isValidId()) super.handle(model, flow, owner)
        else {
            val tempMessages = messageSenderCache.getChatMessages(model.localTempId)
            val tempMessagesForChat = tempMessages.map(messageItemMapper)

            // Gathers the string form of every attachment source across all cached messages, in
            // message order and keeping duplicates; it is empty when no message has attachments.
            val tempAttachmentUrlsForChat = arrayListOf<String>().apply {
                tempMessages.forEach { message ->
                    message.attachments.forEach { this += it.source.toString() }
                }
            }

            // The URLs are registered before the event is emitted and before the model is passed
            // to the base handler.
            uploadWarden.attachmentUrls.addAll(tempAttachmentUrlsForChat)
            flow.emit(TempMessageDataCreated(model.localTempId, tempMessagesForChat))
            super.handle(model, flow, owner)
        }
    }
}
