// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: finds a support
// agent by id for messages and system notices.
package com.synevik.library.repository.storage

import com.synevik.library.ui.models.chat.HcUserModel

interface IAgentModelProvider {
    /** The agent, from the agents seen in this run or else from the database; null if unknown. */
    suspend fun getAgent(id: Int): HcUserModel?

    /** The agent if it was seen in this run, without reading the database. */
    fun cachedAgent(id: Int): HcUserModel?
}
