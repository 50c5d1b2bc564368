/*
 * Collects chatState through ChatStateCollector; since chatState is a state flow, invoke suspends
 * until its coroutine is cancelled.
 */
package com.synevik.library.ui.screens.chat.chat

import kotlinx.coroutines.CoroutineScope

internal class SubscribeOnEventsBlock(
    private val viewModel: HcChatViewModel
) {
    suspend fun invoke(scope: CoroutineScope) {
        viewModel.chatState.collect(ChatStateCollector(viewModel))
    }
}
