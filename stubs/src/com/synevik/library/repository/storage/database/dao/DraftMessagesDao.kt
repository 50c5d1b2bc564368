// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the drafts table
// (DraftMessagesDao_Impl is Room's implementation).
package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import kotlinx.coroutines.flow.Flow

@Dao
interface DraftMessagesDao {
    @Query("SELECT * FROM DDraftMessage")
    fun observeDrafts(): Flow<List<DDraftMessage>>

    @Query("SELECT * FROM DDraftMessage WHERE chatId = :chatId")
    fun observeDraftByChatId(chatId: Int): Flow<DDraftMessage?>

    @Query("SELECT * FROM DDraftMessage WHERE chatId = :chatId")
    suspend fun getDraftByChatId(chatId: Int): DDraftMessage?

    @Delete
    suspend fun deleteDraft(message: DDraftMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraft(message: DDraftMessage)
}
