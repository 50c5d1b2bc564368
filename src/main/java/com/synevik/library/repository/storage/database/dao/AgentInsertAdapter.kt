/*
 * Writes a DAgent as a row, replacing any row it clashes with on a key. Its eight fields are bound
 * in the column order the insert statement lists.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.agents.DAgent

@Suppress("UNCHECKED_CAST")
public class AgentInsertAdapter : EntityInsertAdapter<DAgent>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `DAgent` (`id`,`avatar`,`role`,`fullName`,`locale`,`isOnline`,`isDisabled`,`isVisible`) VALUES (?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, `entity`: DAgent) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.avatar)
    statement.bindText(3, entity.role)
    statement.bindText(4, entity.fullName)
    statement.bindText(5, entity.locale)
    // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
    // readers in AgentsDao_Impl treat any nonzero value as true.
    val _tmp: Int = if (entity.isOnline) 1 else 0
    statement.bindLong(6, _tmp.toLong())
    val _tmp_1: Int = if (entity.isDisabled) 1 else 0
    statement.bindLong(7, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isVisible) 1 else 0
    statement.bindLong(8, _tmp_2.toLong())
  }
}
