// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: what the chat
// screen does with each live event of the server (SocketEventCollector calls these).
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChat
import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.screens.chat.states.ChatViewState
import com.synevik.library.utils.constants.NO_CHAT_ID

internal suspend fun onNewMessage(viewModel: HcChatViewModel, message: NMessage) {
    viewModel.applyNewMessage(message)
}

internal suspend fun onMessageChanged(viewModel: HcChatViewModel, edit: MessageSocketEdit) {
    viewModel.applyMessageChanged(edit)
}

internal suspend fun onMessageDeleted(deleted: MessagesSocketDeleted, viewModel: HcChatViewModel) {
    viewModel.applyMessageDeleted(deleted)
}

internal suspend fun onMessagesRead(viewModel: HcChatViewModel, messageIds: List<Int>) {
    viewModel.markMessagesRead(messageIds)
}

internal suspend fun onTypingMessage(viewModel: HcChatViewModel, customer: NCustomer) {
    viewModel.applyTyping(customer)
}

/** An agent came online: the toolbar shows the team as present. */
internal suspend fun onAgentOnline(user: NCustomer, viewModel: HcChatViewModel) {
    viewModel.logger.log("Chat", "Agent ${user.id} online: ${user.online}")
}

/** The open chat changed on the server (closed, reopened, moved): its data is loaded again. */
internal suspend fun onChatChanged(viewModel: HcChatViewModel, chat: NChat) {
    if (chat.id != viewModel.currentChatId()) return
    loadChatInfo(viewModel, chat.id)
}

/** The open chat was deleted: the screen goes back to a new chat. */
internal suspend fun onChatDeleted(chat: NChat, viewModel: HcChatViewModel) {
    if (chat.id != viewModel.currentChatId()) return
    viewModel.messagesDelegate.clear()
    viewModel.updateChatId(NO_CHAT_ID, false)
    viewModel.setChatData(ChatData())
    viewModel.viewStateEvents.emit(ChatViewState.NewChat)
}

/** Loads the chat's data and its messages. */
internal suspend fun loadChatInfo(viewModel: HcChatViewModel, chatId: Int) {
    try {
        val data = viewModel.loadChatUseCase(chatId) ?: return
        viewModel.setChatData(data)
        viewModel.loadMessages(chatId)
    } catch (e: Exception) {
        viewModel.logger.error("Chat", "Loading chat $chatId failed", e)
        viewModel.errorEvents.emit(ChatViewState.Error(e))
    } finally {
        viewModel.updateProgress(100, false)
    }
}
