// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's local
// storage above the database: drafts, and the knowledge base's ratings and views.
package com.synevik.library.repository.storage

import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.storage.database.RoomRepository
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory
import com.synevik.library.repository.storage.database.models.kb.viewers.DViewingHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class HcStorageRepository(private val roomRepository: RoomRepository) : DraftMessagesRepositoryI {

    override fun getDraftMessageFlow(chatId: Int): Flow<String> =
        roomRepository.draftsDao.observeDraftByChatId(chatId).map { it?.text.orEmpty() }.distinctUntilChanged()

    override fun getAllDraftsFlow(): Flow<Map<Int, String>> =
        roomRepository.draftsDao.observeDrafts().map { drafts ->
            drafts.filter { !it.text.isNullOrBlank() }.associate { it.chatId to it.text.orEmpty() }
        }

    override suspend fun saveDraftMessage(chatId: Int, text: String?) {
        val dao = roomRepository.draftsDao
        if (text.isNullOrBlank()) {
            dao.getDraftByChatId(chatId)?.let { dao.deleteDraft(it) }
        } else {
            dao.insertDraft(DDraftMessage(chatId, text, System.currentTimeMillis()))
        }
    }

    /** The user's rating of an article (1 helpful, -1 not), or null. */
    suspend fun getArticleRating(articleId: Int, customerId: Int, locale: String): Int? =
        roomRepository.kbDao.getRatingHistory(articleId, customerId, locale)?.type

    suspend fun saveArticleRating(articleId: Int, customerId: Int, locale: String, type: Int) {
        val id = (articleId.toString() + customerId + locale).hashCode()
        roomRepository.kbDao.insertRatingHistory(DRatingHistory(id, articleId, type, customerId, locale))
    }

    /** True when this was the user's first view of the article (then it is remembered). */
    suspend fun markArticleViewed(articleId: Int, customerId: Int, locale: String): Boolean {
        val dao = roomRepository.kbDao
        if (dao.getViewingHistory(articleId, customerId, locale) != null) return false
        dao.insertViewingHistory(DViewingHistory(articleId, customerId, locale))
        return true
    }
}
