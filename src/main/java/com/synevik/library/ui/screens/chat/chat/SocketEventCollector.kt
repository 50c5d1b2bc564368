/*
 * Routes socket events to the chat view model. Events that change chat, message or user data start
 * a coroutine through viewModel.launch, so emit returns without waiting for the handler. Settings
 * and connection events are handled inline by reloading settings, toggling isSocketDisconnected
 * and updating progress. Any event not matched falls into an empty branch.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.socket.SocketRepository.SocketEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class SocketEventCollector(
    private val viewModel: HcChatViewModel
) : FlowCollector<SocketEvent> {
    @Suppress("DuplicatedCode")
    override suspend fun emit(value: SocketEvent) {
        when(value) {
            is SocketEvent.AgentOnline -> viewModel.launch {
                onAgentOnline(value.user, viewModel)
            }
            is SocketEvent.ChatChanged -> viewModel.launch {
                onChatChanged(viewModel, value.chat)
            }
            is SocketEvent.ChatDeleted -> viewModel.launch {
                onChatDeleted(value.chat, viewModel)
            }
            SocketEvent.Idle -> viewModel.logger.log("Chat", "Subscribed on socket events")
            is SocketEvent.MessageChanged -> viewModel.launch {
                onMessageChanged(viewModel, value.edit)
            }
            is SocketEvent.MessageDeleted -> viewModel.launch {
                onMessageDeleted(value.deleted, viewModel)
            }
            is SocketEvent.MessagesRead -> if(value.chatId == viewModel.currentChatId()){
                viewModel.launch {
                    onMessagesRead(viewModel, value.messageIds)
                }
            }
            is SocketEvent.NewMessage -> viewModel.launch {
                onNewMessage(viewModel, value.message)
            }
            is SocketEvent.TeamOnline -> {
                viewModel.logger.log("Chat", "Settings changed: ${value.settings}")
                viewModel.reloadSettings()
            }
            is SocketEvent.TypingMessage -> viewModel.launch {
                onTypingMessage(viewModel, value.customer)
            }
            // Connecting and Connected both clear the disconnected flag and call updateProgress(0,
            // false), so the disconnected state clears as soon as a connection attempt begins.
            SocketEvent.Connected,
            SocketEvent.Connecting -> {
                viewModel.isSocketDisconnected.value = false
                viewModel.updateProgress(0, false)
                viewModel.logger.log("Chat", "Socket connected")
            }
            // Disconnected only sets the flag and leaves progress as it is.
            SocketEvent.Disconnected -> {
                viewModel.isSocketDisconnected.value = true
                viewModel.logger.log("Chat", "Socket disconnected")
            }
            else -> {}
        }
    }
}
