/*
 * Routes an incoming message: for the open chat it is added, may hide the welcome form and may
 * trigger an auto reply; for other chats it is buffered by chat id.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.utils.constants.hidesWelcome

internal suspend fun HcChatViewModel.applyNewMessage(
    nMessage: NMessage
) {
    // Mapped before the chat check, so buffered entries are already message items.
    val message = mappers.nMessageToMessageItemMapper.map(nMessage)
    if (nMessage.chatId() != currentChatId()) {
        // messages of other chats are kept until that chat is opened
        if (canAddToChat()) {
            val id = nMessage.chatId()
            val messages = messagesDelegate.pendingMessages.getOrPut(id) { arrayListOf() }
            messages.add(message)
        }
        return
    }
    messagesDelegate.isChatOpen = chatData.value.isChatOpen
    messagesDelegate.addMessages(listOf(message))
    if (hidesWelcome(nMessage.welcomeFormFlag())) {
        hideWelcomeForm()
    }
    if (nMessage.needsReply()) {
        handleAutoReply()
    }
}
