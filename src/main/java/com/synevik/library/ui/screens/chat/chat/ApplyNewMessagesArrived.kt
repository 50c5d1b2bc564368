/*
 * Appends a batch of message models only when their chat id matches the chat currently shown.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.messages.MessageModel

internal suspend fun HcChatViewModel.applyNewMessagesArrived(
    widgetChatId: Int,
    chatMessages: List<MessageModel>
) {
    if (widgetChatId != currentChatId()) return
    messagesDelegate.addMessages(chatMessages)
}
