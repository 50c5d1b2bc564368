// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: chats from the
// server (and from socket events) to the chats the SDK shows.
package com.synevik.library.repository.models.mappers.chat

import com.synevik.library.repository.DraftMessagesRepositoryI
import com.synevik.library.repository.models.mappers.messages.NMessageToMessageItemMapper
import com.synevik.library.repository.models.mappers.user_model.NCustomerToHcUserModelMapper
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChat
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.ui.models.messages.MessageModel

class NChatDataToChatInfoMapper(
    private val customerId: Int,
    private val draftRepository: DraftMessagesRepositoryI,
    private val messageMapper: NMessageToMessageItemMapper,
    private val customerMapper: NCustomerToHcUserModelMapper,
    private val side: MessageModel.From,
) {
    fun map(chat: NChat, draft: String? = null): ChatData = ChatData(
        id = chat.id,
        status = ChatData.Status.of(chat.status),
        departmentId = chat.department,
        agents = chat.agents.map { customerMapper.map(it) },
        lastMessage = chat.lastMessage?.let { messageMapper.map(it) },
        unreadCount = chat.unread,
        createdAt = chat.createdAt,
        createdWith = ChatData.CreatedWith.of(chat.createdWith),
        rating = chat.rating,
        draft = draft,
    )
}

/** A new message moves its chat: it becomes the chat's last message, unread unless it is our own. */
class NMessageToChatInfoMapper(
    private val customerId: Int,
    private val side: MessageModel.From,
    private val messageMapper: NMessageToMessageItemMapper,
) {
    fun map(message: NMessage, chat: ChatData): ChatData {
        val model = messageMapper.map(message)
        val own = model.from == side && (model.authorId == null || model.authorId == customerId)
        return chat.copy(lastMessage = model, unreadCount = if (own) chat.unreadCount else chat.unreadCount + 1)
    }
}

/** A chat-changed event applied to the chat the SDK had. */
class SChatChangedToChatInfoMapper(private val side: MessageModel.From) {
    fun map(chat: NChat, previous: ChatData?): ChatData = (previous ?: ChatData(id = chat.id)).copy(
        status = ChatData.Status.of(chat.status),
        departmentId = chat.department,
        unreadCount = chat.unread,
        rating = chat.rating,
    )
}
