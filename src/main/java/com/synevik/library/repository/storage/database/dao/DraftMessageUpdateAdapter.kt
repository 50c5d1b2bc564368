/*
 * Rewrites the draft row matched by chatId with the entity's text and timestamp. The chatId is
 * bound twice: once as the new value and once for the WHERE clause.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage

@Suppress("UNCHECKED_CAST")
public class DraftMessageUpdateAdapter : EntityDeleteOrUpdateAdapter<DDraftMessage>() {
  protected override fun createQuery(): String = "UPDATE OR REPLACE `DDraftMessage` SET `chatId` = ?,`text` = ?,`timestamp` = ? WHERE `chatId` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: DDraftMessage) {
    statement.bindLong(1, entity.chatId.toLong())
    // A null text clears the stored text to SQL NULL instead of leaving the old value in place.
    val _tmpText: String? = entity.text
    if (_tmpText == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpText)
    }
    statement.bindLong(3, entity.timestamp)
    statement.bindLong(4, entity.chatId.toLong())
  }
}
