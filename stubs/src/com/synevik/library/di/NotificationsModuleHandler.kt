// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: decides whether a
// chat push is shown as a notification (not while its chat is open on screen).
package com.synevik.library.di

import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.repository.storage.in_memory.InMemoryRepository

class NotificationsModuleHandler {
    fun shouldShow(push: HCPushDataModel, inMemoryRepository: InMemoryRepository?): Boolean {
        val memory = inMemoryRepository ?: return true
        return !(memory.chatVisible && memory.currentChatId.value == push.chatId)
    }
}
