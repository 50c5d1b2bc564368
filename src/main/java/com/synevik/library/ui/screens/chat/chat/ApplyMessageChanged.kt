/*
 * Maps a socket edit for the open chat to a message item and hands it to insertMessages; edits for
 * other chats are ignored.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit

internal suspend fun HcChatViewModel.applyMessageChanged(
    edit: MessageSocketEdit
) {
    if (edit.chatId() != currentChatId()) return
    val mappedMessage = mappers.messageSocketEditToMessageItemMapper.map(edit)
    insertMessages(listOf(mappedMessage))
}
