/*
 * Acts as a flat-map step: for each chat state, it streams the stored draft message text for that
 * state's chat into the downstream collector.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.chat.ChatState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DraftMessagesFlatMap(private val model: HcChatViewModel) :
    suspend (FlowCollector<String>, ChatState) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<String>, data: ChatState) {
        // emitAll suspends until the draft flow completes, so each call keeps forwarding drafts
        // for as long as that flow emits.
        collector.emitAll(model.observeDraftMessage.storageRepository.getDraftMessageFlow(data.chatId))
    }
}
