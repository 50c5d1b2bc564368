/*
 * Rewrites the DAgent row whose id matches, binding all eight columns and then the id again for
 * the WHERE clause. OR REPLACE lets the write remove a row it clashes with on a unique key instead
 * of failing.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.agents.DAgent

@Suppress("UNCHECKED_CAST")
public class AgentUpdateAdapter : EntityDeleteOrUpdateAdapter<DAgent>() {
  protected override fun createQuery(): String = "UPDATE OR REPLACE `DAgent` SET `id` = ?,`avatar` = ?,`role` = ?,`fullName` = ?,`locale` = ?,`isOnline` = ?,`isDisabled` = ?,`isVisible` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: DAgent) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.avatar)
    statement.bindText(3, entity.role)
    statement.bindText(4, entity.fullName)
    statement.bindText(5, entity.locale)
    val _tmp: Int = if (entity.isOnline) 1 else 0
    statement.bindLong(6, _tmp.toLong())
    val _tmp_1: Int = if (entity.isDisabled) 1 else 0
    statement.bindLong(7, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isVisible) 1 else 0
    statement.bindLong(8, _tmp_2.toLong())
    // The ninth placeholder feeds the WHERE clause with the entity's current id, so only a row
    // already holding that id is changed.
    statement.bindLong(9, entity.id.toLong())
  }
}
