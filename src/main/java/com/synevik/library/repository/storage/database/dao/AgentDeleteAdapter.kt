/*
 * Deletes one DAgent row by its id. bind fills the single placeholder with the entity's id, so the
 * entity's other fields play no part in which row is removed.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.agents.DAgent

@Suppress("UNCHECKED_CAST")
public class AgentDeleteAdapter : EntityDeleteOrUpdateAdapter<DAgent>() {
  protected override fun createQuery(): String = "DELETE FROM `DAgent` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, `entity`: DAgent) {
    statement.bindLong(1, entity.id.toLong())
  }
}
