/*
 * Records a department choice. It stores the id, which may be null, in chatState and the session,
 * reloads settings, then emits NewChat to the view state events.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.screens.chat.states.ChatViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SetDepartmentIdBlock(
    private val viewModel: HcChatViewModel,
    private val departmentId: Int?,
) {
    suspend fun invoke(scope: CoroutineScope) {
        viewModel.chatState.update {
            it.copy(
                departmentId = departmentId
            )
        }
        viewModel.session.departmentId = departmentId
        viewModel.reloadSettings()
        viewModel.viewStateEvents.emit(ChatViewState.NewChat)
    }
}
