package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.use_cases.HcRateChatUseCase
import com.synevik.library.ui.screens.chat.states.ChatActionsViewState

/**
 * Sends a request to rate the current chat with the specified [chatRating].
 *
 * Uses the API of the [HcRateChatUseCase] to send the rating to the current chat,
 * then hides the rating request.
 * Logs any exceptions that occur during the request.
 *
 * @param chatRating The rating to assign to the chat.
 */
internal suspend fun HcChatViewModel.rateChat(
    chatRating: Int,
) {
    try {
        // The rating is sent as a one-entry map under the key "rating" for the current chat id.
        rateChatUseCase.repository.api.updateChatAsync(currentChatId(), mapOf("rating" to chatRating))
        // This is reached only after the update call returns, so a failed request leaves the
        // rating request visible.
        chatActionsState.emit(ChatActionsViewState.RatingRequestGone)
    } catch (e: Exception) {
        // Exceptions are logged and swallowed, so the caller never sees a failure.
        logger.error("rateChat", "rate chat error", e)
    }
}
