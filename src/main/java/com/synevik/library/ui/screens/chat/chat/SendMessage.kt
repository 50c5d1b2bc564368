package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.remote.messages.model.MessageOutModel

import java.util.ArrayList

/**
 * Sends a message built from [messageParts] to the current chat as an agent.
 *
 * Constructs a [MessageOutModel] using the provided content, associates it with the current
 * chat ID and timestamp, and dispatches it through [messagesSender].
 * Does nothing when [messageParts] is null.
 *
 * @param messageParts The content of the message.
 * @param email An optional e-mail value for the message.
 * @param isPrivate Whether the message is sent as a private note.
 */
internal suspend fun HcChatViewModel.sendMessage(
    messageParts: List<*>?,
    email: String?,
    isPrivate: Boolean,
) {
    if (messageParts == null) {
        return
    }
    messagesSender.send(
        MessageOutModel.Builder().apply {
            val chatId = currentChatId()
            // A negative id means there is no chat yet, so chatId is left unset on the builder.
            if (chatId >= 0) {
                this.chatId = chatId
            }
            // The parts are copied into a new ArrayList, so later changes to the caller's list do
            // not alter the sent content.
            this.content = ArrayList(messageParts)
            this.from = "agent"
            this.createdAt = System.currentTimeMillis()
            this.email = email
            if (email != null) {
                this.type = "email"
            } else {
                this.type = if (isPrivate) "private" else "message"
            }
        }.build()
    )

    // This runs only after send returns; the early return above skips it when parts are null.
    onMessageSent()
}
