// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the outgoing
// messages table (MessagesDao_Impl is Room's implementation).
package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel

@Dao
interface MessagesDao {
    @Query("SELECT * FROM DMessageOutModel WHERE cid = :cid LIMIT 1")
    suspend fun getMessageByCid(cid: String): DMessageOutModel?

    @Query("DELETE FROM DMessageOutModel")
    suspend fun deleteAll()

    /** The messages that wait for a new chat, oldest first, removed from the table as they are read. */
    @Transaction
    suspend fun popAllNewChatMessages(): List<DMessageOutModel> {
        val messages = getNewMessages()
        deleteAllPending()
        return messages
    }

    @Transaction
    suspend fun popMessageByCid(cid: String): DMessageOutModel? {
        val message = getMessageByCid(cid)
        if (message != null) deleteByCid(cid)
        return message
    }

    /** Messages waiting for a new chat, oldest first. */
    @Query("SELECT * FROM DMessageOutModel WHERE flagCreateChat = 1 ORDER BY timeMilliseconds")
    suspend fun getNewMessages(): List<DMessageOutModel>

    /** Messages the server has stored (they have its id). */
    @Query("DELETE FROM DMessageOutModel WHERE id > 0")
    suspend fun deleteSent()

    @Query("DELETE FROM DMessageOutModel WHERE flagCreateChat = 1 OR chatId = -1")
    suspend fun deleteAllPending()

    @Query("DELETE FROM DMessageOutModel WHERE cid = :cid")
    suspend fun deleteByCid(cid: String)

    @Query("SELECT * FROM DMessageOutModel WHERE chatId = :chatId")
    suspend fun getMessagesByChatId(chatId: Int): List<DMessageOutModel>

    @Query("SELECT * FROM DMessageOutModel WHERE chatId = :chatId ORDER BY timeMilliseconds")
    suspend fun getChatMessagesOrdered(chatId: Int): List<DMessageOutModel>

    @Query("SELECT * FROM DMessageOutModel ORDER BY timeMilliseconds")
    suspend fun getAllMessages(): List<DMessageOutModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(model: DMessageOutModel): Long

    @Delete
    fun delete(data: DMessageOutModel)
}
