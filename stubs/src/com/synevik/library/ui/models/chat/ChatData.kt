// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: one chat as the
// chats list and the chat screen know it.
package com.synevik.library.ui.models.chat

import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.constants.NO_CHAT_ID
import java.io.Serializable

data class ChatData(
    val id: Int = NO_CHAT_ID,
    val status: Status = Status.NEW,
    val departmentId: Int? = null,
    val agents: List<HcUserModel> = emptyList(),
    val lastMessage: MessageModel? = null,
    val unreadCount: Int = 0,
    val createdAt: Long = 0L,
    val createdWith: CreatedWith = CreatedWith.CUSTOMER_MESSAGE,
    val rating: Int? = null,
    val draft: String? = null,
) : Serializable {
    /** Open chats take new messages; a closed one is reopened by the next message. */
    val isChatOpen: Boolean get() = status == Status.OPEN || status == Status.NEW

    enum class Status(val value: String) {
        NEW("new"), OPEN("open"), CLOSED("closed");

        companion object {
            fun of(value: String?): Status = entries.firstOrNull { it.value.equals(value, true) } ?: OPEN
        }
    }

    enum class CreatedWith(val value: String) {
        CUSTOMER_MESSAGE("customer"), AGENT_MESSAGE("agent"), BROADCAST("broadcast");

        companion object {
            fun of(value: String?): CreatedWith =
                entries.firstOrNull { it.value.equals(value, true) } ?: CUSTOMER_MESSAGE
        }
    }
}
