// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: use cases over the
// SDK's in-memory state (start state, open chat, agents, counters, visibility).
package com.synevik.library.repository.use_cases

import android.content.Context
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.repository.storage.in_memory.SdkState
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.chat.HcUserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class HcGetSdkStateUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): SdkState = inMemoryRepository.sdkState.value
}

class HcSetSdkStateUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(state: SdkState) {
        inMemoryRepository.sdkState.value = state
    }
}

class HcObserveSdkStateUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): StateFlow<SdkState> = inMemoryRepository.sdkState
}

/** Makes a chat the open one, so its events and notifications are handled by the chat screen. */
class HcSetCurrentChatStateUseCase(val repository: InMemoryRepository) {
    operator fun invoke(chat: ChatData?) {
        repository.currentChatState.value = chat
        repository.setCurrentChat(chat?.id ?: com.synevik.library.utils.constants.NO_CHAT_ID)
    }
}

class HcObserveCurrentChatStateUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): StateFlow<ChatData?> = inMemoryRepository.currentChatState
}

class HcSetChatVisibilityUseCase(private val inMemoryRepository: InMemoryRepository) {
    /** Whether the chat screen is on screen now. */
    operator fun invoke(visible: Boolean) {
        inMemoryRepository.chatVisible = visible
    }
}

class HcSetChatVisibleUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(visible: Boolean) {
        inMemoryRepository.chatVisible = visible
    }
}

class HcSetOrganizationOnlineUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(online: Boolean) {
        inMemoryRepository.organizationOnline = online
    }
}

class HcGetAgentUseCase(private val context: Context, private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(id: Int): HcUserModel? = inMemoryRepository.agents.value[id]
}

class HcGetAgentsListUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): List<HcUserModel> = inMemoryRepository.agents.value.values.toList()
}

class HcObserveAgentsUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): Flow<Map<Int, HcUserModel>> = inMemoryRepository.agents
}

class HcObserveChatsStateCounterUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(): StateFlow<Int> = inMemoryRepository.chatsStateCounter
}

class HcSetCustomerHaveChatsUseCase(private val inMemoryRepository: InMemoryRepository) {
    operator fun invoke(hasChats: Boolean) {
        inMemoryRepository.customerHasChats = hasChats
    }
}
