// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a person (the
// app's user or an agent) as the chat server sends it.
package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.synevik.library.repository.models.remote.messages.NMessage

data class NCustomer(
    val id: Int = 0,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val avatar: String? = null,
    val userId: String? = null,
    val role: String? = null,
    val online: Boolean = false,
    val disabled: Boolean = false,
    val blocked: Boolean = false,
    val custom: Map<String, Any?>? = null,
)

data class NChat(
    val id: Int = 0,
    val status: String? = "open",
    val department: Int? = null,
    val agents: List<NCustomer> = emptyList(),
    val customer: Int? = null,
    val lastMessage: NMessage? = null,
    val unread: Int = 0,
    val createdAt: Long = 0L,
    val createdWith: String? = null,
    val rating: Int? = null,
)

data class NChatResponse(val chat: NChat? = null)

data class NChatsResponse(val chats: List<NChat> = emptyList(), val hasMore: Boolean = false)
