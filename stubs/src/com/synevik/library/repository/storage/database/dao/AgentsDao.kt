// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: reads of the
// agents table (AgentsDao_Impl is Room's implementation).
package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.synevik.library.repository.storage.database.models.chat.agents.DAgent

@Dao
interface AgentsDao {
    @Query("SELECT * FROM DAgent")
    suspend fun getAgents(): List<DAgent>

    @Query("SELECT * FROM DAgent WHERE isVisible = 1")
    suspend fun getVisibleAgents(): List<DAgent>
}
