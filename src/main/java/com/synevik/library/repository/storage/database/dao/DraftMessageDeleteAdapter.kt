/*
 * Deletes the draft row for one chat. chatId is the only value bound, so a DDraftMessage that
 * carries just the right chatId is enough to remove the row, whatever its text or timestamp.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage

@Suppress("UNCHECKED_CAST")
public class DraftMessageDeleteAdapter : EntityDeleteOrUpdateAdapter<DDraftMessage>() {
  protected override fun createQuery(): String = "DELETE FROM `DDraftMessage` WHERE `chatId` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: DDraftMessage) {
    statement.bindLong(1, entity.chatId.toLong())
  }
}
