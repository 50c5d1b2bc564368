/*
 * Binds a DMessageOutModel into a single UPDATE statement keyed on cid, writing all nineteen
 * columns from the entity. Room's delete-or-update adapter base gets the query text from
 * createQuery and calls bind for each entity before running it.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel

internal class MessageUpdateAdapter : EntityDeleteOrUpdateAdapter<DMessageOutModel>() {
  /**
   * OR ABORT makes a constraint clash abort this statement and undo its changes; the twentieth
   * placeholder is the WHERE key.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `DMessageOutModel` SET `cid` = ?,`id` = ?,`emailSubject` = ?,`contentParts` = ?,`type` = ?,`from` = ?,`time` = ?,`files` = ?,`department` = ?,`article` = ?,`botAnswer` = ?,`timeMilliseconds` = ?,`agentId` = ?,`chatId` = ?,`flagCreateChat` = ?,`flagBotAnswer` = ?,`isBroadcastChat` = ?,`isPrivate` = ?,`customerId` = ? WHERE `cid` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: DMessageOutModel) {
    // cid is read once and bound twice, as the new cid value in slot 1 and as the match key in
    // slot 20, so the row keeps its key.
    val _tmpCid: String = entity.cid
    statement.bindText(1, _tmpCid)
    statement.bindLong(2, entity.id.toLong())
    val _tmpEmailSubject: String? = entity.emailSubject
    // Nullable text columns get SQL NULL rather than a bound string.
    if (_tmpEmailSubject == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpEmailSubject)
    }
    statement.bindText(4, entity.contentParts)
    statement.bindText(5, entity.type)
    statement.bindText(6, entity.from)
    statement.bindText(7, entity.time)
    val _tmpFiles: String? = entity.files
    if (_tmpFiles == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpFiles)
    }
    val _tmpDepartment: String? = entity.department
    if (_tmpDepartment == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpDepartment)
    }
    val _tmpArticle: String? = entity.article
    if (_tmpArticle == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpArticle)
    }
    val _tmpBotAnswer: String? = entity.botAnswer
    if (_tmpBotAnswer == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpBotAnswer)
    }
    statement.bindLong(12, entity.timeMilliseconds.toLong())
    statement.bindLong(13, entity.agentId.toLong())
    statement.bindLong(14, entity.chatId.toLong())
    // Booleans are stored as 0 or 1, e.g. flagCreateChat true binds 1 to slot 15.
    val _tmp: Int = if (entity.flagCreateChat) 1 else 0
    statement.bindLong(15, _tmp.toLong())
    val _tmp_1: Int = if (entity.flagBotAnswer) 1 else 0
    statement.bindLong(16, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isBroadcastChat) 1 else 0
    statement.bindLong(17, _tmp_2.toLong())
    val _tmp_3: Int = if (entity.isPrivate) 1 else 0
    statement.bindLong(18, _tmp_3.toLong())
    // customerId is the only nullable integer column.
    val _tmpCustomerId: Int? = entity.customerId
    if (_tmpCustomerId == null) {
      statement.bindNull(19)
    } else {
      statement.bindLong(19, _tmpCustomerId.toLong())
    }
    statement.bindText(20, _tmpCid)
  }
}
