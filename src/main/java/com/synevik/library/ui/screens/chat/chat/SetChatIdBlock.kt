/*
 * Applies a chosen chat id to the chat view model and moves the screen into the matching state.
 * invoke first writes the id and broadcast flag into chatState and the view model, then branches.
 * For a new chat, it resets the session, requests the departments form or shows the new-chat view,
 * and restores unsent messages. Otherwise it reloads settings and finishes setup, loading chat
 * info when needed and clearing progress.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.utils.constants.isValidId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SetChatIdBlock(
    private val viewModel: HcChatViewModel,
    private val chatId: Int,
    private val isBroadcast: Boolean,
) {
    suspend fun invoke(scope: CoroutineScope) {
        updateChatState()
        viewModel.updateChatId(chatId, isBroadcast)
        if (viewModel.isNewChat()) {
            viewModel.session.reset()
            // The departments form needs an active session, an active department and departments
            // enabled in the current settings.
            val showDepartments = viewModel.session.isSessionActive &&
                viewModel.isNewChat() &&
                viewModel.activeDepartment() != null &&
                viewModel.settingsRepository.get().departmentsEnabled
            if (showDepartments) {
                // departmentsFormShown stops the request from being emitted more than once in the
                // same session.
                if (!viewModel.session.departmentsFormShown) {
                    viewModel.viewStateEvents.emit(ChatViewState.DepartmentsFormRequest)
                    viewModel.session.departmentsFormShown = true
                }
            } else {
                viewModel.viewStateEvents.emit(ChatViewState.NewChat)
            }

            // Unsent messages stored under the key -1 are added to the message list of the new
            // chat.
            val unsentMessages = viewModel.unsentMessages.getUnsentMessages(-1)
            viewModel.messagesDelegate.addMessages(unsentMessages)
        } else {
            viewModel.reloadSettings()
            finishSetChatId()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun updateChatState() {
        viewModel.chatState.update {
            it.copy(
                chatId = chatId,
                isBroadcast = isBroadcast,
            )
        }
    }

    private fun finishSetChatId() {
        viewModel.updateChatId(chatId, isBroadcast)
        updateChatState()
        if (isBroadcast) {
            viewModel.viewStateEvents.value = ChatViewState.NewBroadcastChat
        }
        // Chat info is loaded only when the chat data has no valid id and the chat is neither new
        // nor broadcast. The load runs in its own coroutine, so progress is updated without
        // waiting for it.
        if (!isValidId(viewModel.chatData.value.id) &&
            !viewModel.isNewChat() &&
            !viewModel.isBroadcastChat()) {
            viewModel.launch {
                loadChatInfo(viewModel, chatId)
            }
        } else {
            viewModel.logger.log("Chat", "Skip loading chat info. chatId: $chatId, isNewChat: ${viewModel.isNewChat()}, isBroadcastChat: ${viewModel.isBroadcastChat()}")
        }
        viewModel.updateProgress(0, true)
    }
}
