/*
 * Writes a DRatingHistory row, replacing any row it clashes with on a key. id, article, type,
 * customer and locale are bound in the order the insert lists them.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory

@Suppress("UNCHECKED_CAST")
public class RatingHistoryInsertAdapter : EntityInsertAdapter<DRatingHistory>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `DRatingHistory` (`id`,`article`,`type`,`customer`,`locale`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: DRatingHistory) {
    // The id is written as given, not left for the database to assign.
    statement.bindLong(1, entity.id.toLong())
    statement.bindLong(2, entity.article.toLong())
    statement.bindLong(3, entity.type.toLong())
    statement.bindLong(4, entity.customer.toLong())
    statement.bindText(5, entity.locale)
  }
}
