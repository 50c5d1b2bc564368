/*
 * Writes a DFile as a row, replacing any row it clashes with on a key. The status is stored as its
 * string value, which Converters.toStatus turns back into a DFile.Status on read.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.files.DFile

@Suppress("UNCHECKED_CAST")
public class FileInsertAdapter : EntityInsertAdapter<DFile>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `DFile` (`uri`,`name`,`cdnName`,`size`,`url`,`type`,`status`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: DFile) {
    statement.bindText(1, entity.uri)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.cdnName)
    statement.bindLong(4, entity.size)
    statement.bindText(5, entity.url)
    statement.bindText(6, entity.type)
    // Stored by value, not by enum name; a value with no matching entry reads back as PENDING.
    statement.bindText(7, entity.status.value)
  }
}
