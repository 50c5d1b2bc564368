// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: an outgoing
// message kept in the database until the server has stored it.
package com.synevik.library.repository.storage.database.models.chat.messages

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DMessageOutModel(
    @PrimaryKey val cid: String,
    val id: Int,
    val emailSubject: String?,
    /** The text pieces, as a JSON array. */
    val contentParts: String,
    val type: String,
    val from: String,
    /** Time of writing, readable (for the debug menu). */
    val time: String,
    /** The attachments, as a JSON array. */
    val files: String?,
    val department: String?,
    val article: String?,
    val botAnswer: String?,
    val timeMilliseconds: Long,
    val agentId: Int,
    val chatId: Int,
    /** Waits for a new chat to be created. */
    val flagCreateChat: Boolean,
    val flagBotAnswer: Boolean,
    val isBroadcastChat: Boolean,
    val isPrivate: Boolean,
    val customerId: Int?,
)
