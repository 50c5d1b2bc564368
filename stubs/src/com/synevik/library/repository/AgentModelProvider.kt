// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: agents by id, from
// memory first and from the database's agents table after.
package com.synevik.library.repository

import com.synevik.library.repository.storage.IAgentModelProvider
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.in_memory.InMemoryRepository
import com.synevik.library.ui.models.chat.HcUserModel

class AgentModelProvider(
    private val inMemoryRepository: InMemoryRepository,
    private val roomRepository: RoomRepository,
) : IAgentModelProvider {

    override fun cachedAgent(id: Int): HcUserModel? = inMemoryRepository.agents.value[id]

    override suspend fun getAgent(id: Int): HcUserModel? {
        inMemoryRepository.agents.value[id]?.let { return it }
        val stored = roomRepository.agentsDao.getAgents().firstOrNull { it.id == id } ?: return null
        return HcUserModel(
            id = stored.id,
            name = stored.fullName,
            avatarUrl = stored.avatar.ifEmpty { null },
            isTeam = true,
            isOnline = stored.isOnline,
            isDisabled = stored.isDisabled,
            isVisible = stored.isVisible,
        ).also { inMemoryRepository.putAgent(it) }
    }
}
