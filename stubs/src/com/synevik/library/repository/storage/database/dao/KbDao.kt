// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the knowledge
// base's ratings and views (KbDao_Impl is Room's implementation).
package com.synevik.library.repository.storage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory
import com.synevik.library.repository.storage.database.models.kb.viewers.DViewingHistory

@Dao
interface KbDao {
    @Query("SELECT * FROM DViewingHistory WHERE article = :articleId AND customer = :customerId AND locale = :locale")
    suspend fun getViewingHistory(articleId: Int, customerId: Int, locale: String): DViewingHistory?

    @Query("SELECT * FROM DRatingHistory WHERE article = :articleId AND customer = :customerId AND locale = :locale")
    suspend fun loadRatingsPage(articleId: Int, customerId: Int, locale: String): List<DRatingHistory>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertViewingHistory(history: DViewingHistory)

    @Query("SELECT * FROM DRatingHistory WHERE article = :articleId AND customer = :customerId AND locale = :locale")
    suspend fun getRatingHistory(articleId: Int, customerId: Int, locale: String): DRatingHistory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRatingHistory(history: DRatingHistory)
}
