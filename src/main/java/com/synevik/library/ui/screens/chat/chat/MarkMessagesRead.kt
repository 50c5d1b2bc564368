/*
 * Replaces each listed message with a copy marked read, then stores the whole list back into the
 * message state.
 */
package com.synevik.library.ui.screens.chat.chat

internal suspend fun HcChatViewModel.markMessagesRead(
    pendingActions: List<Int>
) {
    val messages = messagesDelegate.messages()
    pendingActions.forEach { id ->
        val index = messages.indexOfFirst { msg -> msg.id == id }
        // Ids that are not found give -1 and are skipped.
        if (index != -1) {
            val messageToReplace = messages[index]
            val modifiedMessage = messageToReplace.copy(
                wasRead = true
            )
            messages[index] = modifiedMessage
        }
    }
    messagesDelegate.messagesState.value = messages
}
