/*
 * Removes every message whose id is listed in a socket delete event, but only when the event
 * targets the chat currently shown.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted

internal suspend fun HcChatViewModel.applyMessageDeleted(
    deletedEvent: MessagesSocketDeleted
) {
    if (deletedEvent.chatId() == currentChatId()) {
        messagesDelegate.deleteMessages { message -> message.id in deletedEvent.messageIds() }
    }
}
