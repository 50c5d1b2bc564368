// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a support agent
// as the local database keeps it.
package com.synevik.library.repository.storage.database.models.chat.agents

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DAgent(
    @PrimaryKey val id: Int,
    val avatar: String,
    val role: String,
    val fullName: String,
    val locale: String,
    val isOnline: Boolean,
    val isDisabled: Boolean,
    val isVisible: Boolean,
)
