/*
 * Sends the messages buffered in senderCache as the opening request of a new chat when the model's
 * localTempId fails isValidId; otherwise the model goes to the base handler. The buffered messages
 * are mapped to items once, and those items are reused for every event on the shared flow. The
 * events are a pending MessagesSent, then ChatCreated after createChatAsync and
 * senderCache.onChatCreated, or an error MessagesSent on failure.
 */
package com.synevik.library.repository.remote.messages.chains

import androidx.lifecycle.LifecycleOwner
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToMessageItemMapper
import com.synevik.library.repository.models.mappers.messages.MessageOutModelToSendModelMapper
import com.synevik.library.repository.remote.api.HcApi
import com.synevik.library.repository.remote.messages.MessageSenderCache
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent.ChatCreated
import com.synevik.library.repository.remote.messages.MessagesSender.SendEvent.MessagesSent
import com.synevik.library.repository.remote.messages.model.ChatOutModel
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CreateChatHandler(
    private val api: HcApi,
    logger: HcLogger,
    private val senderCache: MessageSenderCache,
    private val messageItemMapper: MessageOutModelToMessageItemMapper
) : BaseMessageHandler() {

    override suspend fun handle(
        model: MessageOutModel,
        flow: MutableSharedFlow<SendEvent>,
        owner: LifecycleOwner
    ): Boolean {
        // Models whose localTempId passes isValidId are not handled here, and the base handler's
        // result is returned as is.
        return if (model.localTempId.isValidId()) super.handle(model, flow, owner)
        else {
            val departmentKey = model.departmentKey
            val queueKey = model.queueKey
            val messages = senderCache.getMessages()

            // Items are built once, so each emitted event reports the same messages and differs
            // only in the copied flags.
            val tempMessageItems = messages.map(messageItemMapper)

            try {
                // Shows the messages as pending without error before the network call; every event
                // in this branch uses tempId -1.
                flow.emit(MessagesSent(tempId = -1, messages = tempMessageItems.map { it.copy(hasError = false) }))

                val openChatRequest = ChatOutModel(
                    messages = messages.map(MessageOutModelToSendModelMapper()),
                    departmentKey = departmentKey,
                    queueKey = queueKey
                )

                val chatResponse = api.createChatAsync(openChatRequest)
                // Reached only when createChatAsync returns without throwing, so the cache hears
                // of the new chat only on success.
                senderCache.onChatCreated()

                flow.emit(
                    ChatCreated(
                        tempId = -1,
                        chatResponse = chatResponse.chat,
                        messages = tempMessageItems.map { it.copy(isSent = true) })
                )
            } catch (e: Exception) {
                // Any exception, including one from an emit or onChatCreated, marks all items as
                // failed and is rethrown, so true is returned only when the whole sequence
                // succeeds.
                flow.emit(MessagesSent(tempId = -1, messages = tempMessageItems.map { it.copy(hasError = true) }))
                throw e
            }
            return true
        }
    }
}
