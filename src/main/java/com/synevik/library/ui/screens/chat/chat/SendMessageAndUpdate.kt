package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.screens.chat.states.MessageViewState
import com.synevik.library.utils.uri.SUri

import java.util.UUID

import kotlinx.coroutines.flow.update

/**
 * Sends a message and updates the internal state.
 *
 * When no chat exists yet, the message starts a new chat; otherwise it is sent
 * to the current chat, followed by the audio file, if any.
 *
 * @param outMessage The outgoing message to be sent.
 * @param filePath The path to the file to be attached, if any.
 * @param audioFilePath The path to the audio file to be attached, if any.
 * @param replyToId The ID of the message to reply to, if any.
 */
internal suspend fun HcChatViewModel.sendMessageAndUpdate(
    outMessage: String?,
    filePath: String?,
    audioFilePath: SUri?,
    replyToId: Int?,
) {
    val isEmail = chatPreferences.current().isEmail
    // This is captured before the initial-load update below, so that update cannot change which
    // path is taken.
    val isPendingMessageSend = isChatStarted()
    // On a first send, the initial-loaded state is emitted and the chat is marked loaded before
    // sending.
    if (needsInitialLoad()) {
        messageViewState.emit(MessageViewState.InitialLoaded)
        chatState.update {
            it.copy(isLoaded = true)
        }
    }
    if (!isPendingMessageSend) {
        // The random id tracks the message as pending until the new chat exists; replyToId and the
        // email flag are not used on this path.
        val uuid = UUID.randomUUID().toString()
        chatState.update {
            it.copy(pendingMessageIds = it.pendingMessageIds + uuid)
        }

        messagesSender.createChatWithMessage(
            localId = uuid,
            text = outMessage,
            filePath = filePath,
            audioFilePath = audioFilePath
        )
        // The audio file already went with the new chat, so it must not be sent again below.
        return
    }
    if (outMessage != null) {
        messagesSender.sendMessage(
            chatId = currentChatId(),
            outMessage = outMessage,
            filePath = filePath,
            replyToId = replyToId,
            isEmail = isEmail,
            isReopen = shouldReopenChat()
        )
        // This runs only when text was sent; an audio-only send skips it.
        onMessageSent()
    }
    // Audio is sent as a separate message after any text.
    if (audioFilePath == null) {
        return
    }
    val localMessageModel = messagesSender.createMessage(
        chatId = currentChatId(),
        createdAt = System.currentTimeMillis(),
        fileUri = audioFilePath,
        isReopen = shouldReopenChat()
    )
    messagesSender.send(localMessageModel)
}
