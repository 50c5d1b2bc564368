package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.messages.MessageModel

/**
 * Retries sending a message that previously failed to send.
 *
 * This function sends the message using the [messagesSender] with the same
 * content, chat ID, author ID, and email state used in the current chat context.
 *
 * @param message The message to retry sending.
 */
internal suspend fun HcChatViewModel.retryMessageSending(
    message: MessageModel,
) {
    try {
        // Only the message text is reused; chat id, author id and email flag come from the current
        // state at retry time.
        messagesSender.resendMessage(
            chatId = currentChatId(),
            message = message.text,
            authorId = chatState.value.authorId,
            isEmail = chatPreferences.current().isEmail
        )
    } catch (e: Exception) {
        // Failures are only printed, and the caller is not told the retry failed.
        e.printStackTrace()
    }
}
