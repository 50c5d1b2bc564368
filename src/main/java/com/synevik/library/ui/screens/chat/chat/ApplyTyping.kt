/*
 * Publishes a someone-typing state for the mapped customer on typingState; the state is always
 * SOMEONE_TYPING, and no chat id check is made.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.repository.models.remote.chats.chat_list_item.NCustomer
import com.synevik.library.ui.models.chat.UserState
import com.synevik.library.ui.models.chat.UserStateData

internal suspend fun HcChatViewModel.applyTyping(
    nCustomer: NCustomer
) {
    val state = UserState.SOMEONE_TYPING
    val userModel = customerMapper.map(nCustomer)
    val data = UserStateData(state, userModel)
    typingState.emit(data)
}
