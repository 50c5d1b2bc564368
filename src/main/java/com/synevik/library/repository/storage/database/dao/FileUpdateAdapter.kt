/*
 * Rewrites the DFile row whose uri matches, binding all seven columns and then the uri again for
 * the WHERE clause. Unlike the agent and draft updates, OR ABORT makes a uniqueness clash fail the
 * statement instead of removing the other row.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.files.DFile

@Suppress("UNCHECKED_CAST")
public class FileUpdateAdapter : EntityDeleteOrUpdateAdapter<DFile>() {
  protected override fun createQuery(): String = "UPDATE OR ABORT `DFile` SET `uri` = ?,`name` = ?,`cdnName` = ?,`size` = ?,`url` = ?,`type` = ?,`status` = ? WHERE `uri` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: DFile) {
    statement.bindText(1, entity.uri)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.cdnName)
    statement.bindLong(4, entity.size)
    statement.bindText(5, entity.url)
    statement.bindText(6, entity.type)
    statement.bindText(7, entity.status.value)
    statement.bindText(8, entity.uri)
  }
}
