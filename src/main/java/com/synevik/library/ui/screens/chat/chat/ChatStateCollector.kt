/*
 * Reacts to each chat state by marking its chat as current in the repository, and skips states
 * whose chat id fails isValidId.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.chat.ChatState
import com.synevik.library.utils.constants.isValidId
import kotlinx.coroutines.flow.FlowCollector

internal class ChatStateCollector(
    private val viewModel: HcChatViewModel
) : FlowCollector<ChatState> {
    override suspend fun emit(value: ChatState) {
        if (isValidId(value.chatId)) {
            viewModel.setCurrentChatUseCase.repository.setCurrentChat(value.chatId)
        }
    }
}
