/*
 * Saves a chat's draft, replacing any row it clashes with on a key. chatId, text and timestamp are
 * bound in the column order of the insert.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage

@Suppress("UNCHECKED_CAST")
public class DraftMessageInsertAdapter : EntityInsertAdapter<DDraftMessage>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `DDraftMessage` (`chatId`,`text`,`timestamp`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: DDraftMessage) {
    statement.bindLong(1, entity.chatId.toLong())
    // Text is nullable, so a null draft text is written as SQL NULL rather than bound as text.
    val _tmpText: String? = entity.text
    if (_tmpText == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpText)
    }
    statement.bindLong(3, entity.timestamp)
  }
}
