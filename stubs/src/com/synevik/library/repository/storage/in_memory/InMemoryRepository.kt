// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: what the SDK
// knows only while the app runs (its state, the open chat, agents online, departments, counters).
package com.synevik.library.repository.storage.in_memory

import com.synevik.library.repository.models.remote.config.NDepartment
import com.synevik.library.repository.models.remote.config.SdkSettings
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.utils.constants.NO_CHAT_ID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Where the SDK is in its start: the chat can be shown once it is READY. */
enum class SdkState { NOT_INITIALIZED, INITIALIZING, READY, ERROR }

interface InMemoryRepository {
    val sdkState: MutableStateFlow<SdkState>
    val currentChatId: StateFlow<Int>
    val currentChatState: MutableStateFlow<ChatData?>
    val agents: MutableStateFlow<Map<Int, HcUserModel>>
    /** Bumped whenever a chat of the list changed, so the list reloads. */
    val chatsStateCounter: MutableStateFlow<Int>
    val unreadCount: MutableStateFlow<Int>

    var settings: SdkSettings?
    var departments: List<NDepartment>
    var organizationOnline: Boolean
    var chatVisible: Boolean
    var customerHasChats: Boolean

    fun setCurrentChat(chatId: Int)

    fun putAgent(agent: HcUserModel)

    fun chatsChanged()

    fun clear()
}

class MemoryRepository : InMemoryRepository {
    override val sdkState = MutableStateFlow(SdkState.NOT_INITIALIZED)
    private val currentChat = MutableStateFlow(NO_CHAT_ID)
    override val currentChatId: StateFlow<Int> get() = currentChat
    override val currentChatState = MutableStateFlow<ChatData?>(null)
    override val agents = MutableStateFlow<Map<Int, HcUserModel>>(emptyMap())
    override val chatsStateCounter = MutableStateFlow(0)
    override val unreadCount = MutableStateFlow(0)

    @Volatile override var settings: SdkSettings? = null
    @Volatile override var departments: List<NDepartment> = emptyList()
    @Volatile override var organizationOnline: Boolean = true
    @Volatile override var chatVisible: Boolean = false
    @Volatile override var customerHasChats: Boolean = false

    override fun setCurrentChat(chatId: Int) {
        currentChat.value = chatId
    }

    override fun putAgent(agent: HcUserModel) {
        agents.update { it + (agent.id to agent) }
    }

    override fun chatsChanged() {
        chatsStateCounter.update { it + 1 }
    }

    override fun clear() {
        sdkState.value = SdkState.NOT_INITIALIZED
        currentChat.value = NO_CHAT_ID
        currentChatState.value = null
        agents.value = emptyMap()
        unreadCount.value = 0
        settings = null
        departments = emptyList()
        customerHasChats = false
        chatsChanged()
    }
}
