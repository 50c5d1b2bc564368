// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: a rating the user
// gave a knowledge-base article.
package com.synevik.library.repository.storage.database.models.kb.rating

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DRatingHistory(
    @PrimaryKey val id: Int,
    val article: Int,
    /** 1 for helpful, -1 for not helpful. */
    val type: Int,
    val customer: Int,
    val locale: String,
)
