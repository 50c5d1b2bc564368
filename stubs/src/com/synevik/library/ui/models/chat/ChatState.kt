// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the state of the
// open chat screen.
package com.synevik.library.ui.models.chat

import com.synevik.library.utils.constants.NO_CHAT_ID

/**
 * [chatId] is -1 until the first message has created the chat; [pendingMessageIds] are the local ids of
 * messages sent before that.
 */
data class ChatState(
    val chatId: Int = NO_CHAT_ID,
    val departmentId: Int? = null,
    val isBroadcast: Boolean = false,
    val isClosed: Boolean = false,
    val isLoaded: Boolean = false,
    val authorId: Int? = null,
    val pendingMessageIds: Set<String> = emptySet(),
)
