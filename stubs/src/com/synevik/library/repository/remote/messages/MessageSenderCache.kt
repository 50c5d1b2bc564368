// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: outgoing messages
// kept until the server has them, so none is lost when the app stops or the network fails.
package com.synevik.library.repository.remote.messages

import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelFromDbMapper
import com.synevik.library.repository.models.mappers.messages.cache.MessageOutModelToDbMapper
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.repository.storage.database.dao.MessagesDao

interface MessageSenderCache {
    /** Messages that wait for a new chat to be created, oldest first. */
    suspend fun getMessages(): List<MessageOutModel>

    /** Messages of a chat that have not reached the server; -1 gives those waiting for a new chat. */
    suspend fun getChatMessages(chatId: Int): List<MessageOutModel>

    suspend fun save(model: MessageOutModel)

    suspend fun remove(cid: String)

    /** The new chat exists: the messages that waited for it went with it. */
    suspend fun onChatCreated()

    suspend fun clear()
}

class MessagesSenderCacheDbImpl(
    private val dao: MessagesDao,
    private val toDbMapper: MessageOutModelToDbMapper,
    private val fromDbMapper: MessageOutModelFromDbMapper,
) : MessageSenderCache {

    override suspend fun getMessages(): List<MessageOutModel> = dao.getNewMessages().map(fromDbMapper)

    override suspend fun getChatMessages(chatId: Int): List<MessageOutModel> =
        dao.getChatMessagesOrdered(chatId).map(fromDbMapper)

    override suspend fun save(model: MessageOutModel) {
        dao.insert(toDbMapper(model))
    }

    override suspend fun remove(cid: String) {
        dao.deleteByCid(cid)
    }

    override suspend fun onChatCreated() {
        dao.popAllNewChatMessages()
    }

    override suspend fun clear() {
        dao.deleteAll()
    }
}
