/*
 * For the open chat only, emits an error state event and inserts a message model holding the given
 * text; other chats are ignored.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.ui.screens.chat.states.ChatViewState

internal suspend fun HcChatViewModel.showMessageError(
    messageChatId: Int,
    throwable: Throwable,
    text: String
) {
    if (messageChatId != currentChatId()) return
    errorEvents.emit(ChatViewState.Error(throwable))
    val errorMessage = MessageModel(
        text = text,
    )
    insertMessages(listOf(errorMessage))
}
