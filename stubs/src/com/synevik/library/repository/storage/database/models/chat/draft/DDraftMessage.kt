// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the unsent text
// of a chat, one row per chat.
package com.synevik.library.repository.storage.database.models.chat.draft

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DDraftMessage(
    @PrimaryKey val chatId: Int,
    val text: String?,
    val timestamp: Long,
)
