// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: access to the
// SDK's database for the repositories above it.
package com.synevik.library.repository.storage.database

import com.synevik.library.repository.storage.database.dao.AgentsDao
import com.synevik.library.repository.storage.database.dao.DraftMessagesDao
import com.synevik.library.repository.storage.database.dao.FilesDao
import com.synevik.library.repository.storage.database.dao.KbDao
import com.synevik.library.repository.storage.database.dao.MessagesDao

class RoomRepository(private val database: HcSdkDatabase) {
    val messagesDao: MessagesDao get() = database.messagesDao()
    val filesDao: FilesDao get() = database.filesDao()
    val draftsDao: DraftMessagesDao get() = database.draftMessagesDao()
    val agentsDao: AgentsDao get() = database.agentsDao()
    val kbDao: KbDao get() = database.kbDao()

    /** Empties every table, on logout. */
    fun clear() {
        database.clearAllTables()
    }
}
