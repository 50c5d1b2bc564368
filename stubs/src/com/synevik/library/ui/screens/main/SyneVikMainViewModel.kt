// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the view model of
// the SDK's main screen: waits for the SDK to be ready and picks the chat to open.
package com.synevik.library.ui.screens.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.repository.storage.in_memory.SdkState
import com.synevik.library.repository.use_cases.HcDisconnectSocketUseCase
import com.synevik.library.repository.use_cases.HcGetLastChatModelUseCase
import com.synevik.library.repository.use_cases.HcGetSdkConfigUseCase
import com.synevik.library.repository.use_cases.HcInitSocketRepositoryUseCase
import com.synevik.library.repository.use_cases.HcLoadApplicationUseCase
import com.synevik.library.repository.use_cases.HcObserveChatsStateCounterUseCase
import com.synevik.library.repository.use_cases.HcObserveSdkStateUseCase
import com.synevik.library.repository.use_cases.HcSaveScreenTagUseCase
import com.synevik.library.repository.use_cases.HcSetCustomerHaveChatsUseCase
import com.synevik.library.repository.use_cases.HcUnreadChatsCountUseCase
import com.synevik.library.utils.constants.NO_CHAT_ID
import com.synevik.library.utils.constants.isValidId
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
class SyneVikMainViewModel(
    private val observeChatsStateCounterUseCase: HcObserveChatsStateCounterUseCase,
    private val sdkScope: CoroutineScope,
    private val messagesSender: MessagesSender,
    private val loadApplicationUseCase: HcLoadApplicationUseCase,
    private val observeSdkStateUseCase: HcObserveSdkStateUseCase,
    private val initSocketRepositoryUseCase: HcInitSocketRepositoryUseCase,
    private val disconnectSocketUseCase: HcDisconnectSocketUseCase,
    private val getSdkConfigUseCase: HcGetSdkConfigUseCase,
    private val saveScreenTagUseCase: HcSaveScreenTagUseCase,
    private val setCustomerHaveChatsUseCase: HcSetCustomerHaveChatsUseCase,
    private val getLastChatModelUseCase: HcGetLastChatModelUseCase,
    private val unreadChatsCountUseCase: HcUnreadChatsCountUseCase,
    private val logger: HcLogger,
) : ViewModel() {

    /** What the main screen shows. */
    sealed class Screen {
        data object Loading : Screen()
        /** The user's chats, for a user who has any. */
        data object ChatsList : Screen()
        data class Error(val message: String) : Screen()
        /**
         * A chat: [chatId] is -1 for a new one; [preChat] asks the pre-chat form first; [departmentId] is
         * the department the form chose for the new chat.
         */
        data class Chat(val chatId: Int, val preChat: Boolean, val departmentId: Int? = null) : Screen()
    }

    private val _screen = MutableStateFlow<Screen>(Screen.Loading)
    val screen: StateFlow<Screen> = _screen

    val sdkState: StateFlow<SdkState> get() = observeSdkStateUseCase()

    /**
     * Picks the screen once the SDK is ready: the chat [chatId] when one is asked for, else the user's
     * chats, or a new chat (with its form if asked).
     */
    fun onSdkState(state: SdkState, chatId: Int) {
        when (state) {
            SdkState.READY -> if (_screen.value == Screen.Loading) {
                val last = getLastChatModelUseCase()
                val settings = getSdkConfigUseCase.current()
                _screen.value = if (isValidId(chatId)) Screen.Chat(chatId, false)
                else if (last != null) Screen.ChatsList
                else Screen.Chat(NO_CHAT_ID, settings.preChatEnabled)
                saveScreenTagUseCase("chat")
            }
            SdkState.ERROR -> _screen.value = Screen.Error("The chat could not be started")
            else -> Unit
        }
    }

    /** Opens a new chat, from the chats list or after the pre-chat form. */
    fun openNewChat(preChat: Boolean, departmentId: Int? = null) {
        _screen.value = Screen.Chat(NO_CHAT_ID, preChat, departmentId)
    }

    /** A chat chosen in the list. */
    fun openChat(chatId: Int) {
        _screen.value = Screen.Chat(chatId, false)
    }

    /** A new chat from the list: with the pre-chat form when the settings ask for one. */
    fun newChat() {
        openNewChat(getSdkConfigUseCase.current().preChatEnabled)
    }

    fun refreshUnread() {
        viewModelScope.launch {
            try {
                unreadChatsCountUseCase()
            } catch (e: Exception) {
                logger.error("Main", "Unread count failed", e)
            }
        }
    }
}
