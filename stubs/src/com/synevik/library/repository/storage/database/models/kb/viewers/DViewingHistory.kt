// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a knowledge-base
// article the user has opened, so a view is counted once.
package com.synevik.library.repository.storage.database.models.kb.viewers

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DViewingHistory(
    val article: Int,
    val customer: Int,
    val locale: String,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
