/*
 * Implements MessagesDao over Room: each query method hands a connection-taking function object to
 * Room's perform helpers, which supply a connection and, when asked, a transaction. Reads go
 * through MessageListQuery or MessageByCidQuery, bulk deletes through MessageDeleteQuery chosen by
 * a mode constant, and single-entity insert and delete through MessageAction, which calls back
 * into this object's insertAdapter and deleteAdapter. The two pop methods wrap the interface's own
 * default bodies in a transaction.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ConvertArgumentToSet", "LocalVariableName")
public class MessagesDao_Impl(
  db: RoomDatabase,
) : MessagesDao {
  /**
   * Shared by every method as the target of the perform helpers.
   */
  public val db: RoomDatabase

  init {
    this.db = db
  }

  /**
   * Public so MessageAction can reach it. OR REPLACE removes any existing row that conflicts on a
   * primary or unique key before inserting, so a conflicting save overwrites instead of failing.
   */
  public val insertAdapter: EntityInsertAdapter<DMessageOutModel> = object :
      EntityInsertAdapter<DMessageOutModel>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `DMessageOutModel` (`cid`,`id`,`emailSubject`,`contentParts`,`type`,`from`,`time`,`files`,`department`,`article`,`botAnswer`,`timeMilliseconds`,`agentId`,`chatId`,`flagCreateChat`,`flagBotAnswer`,`isBroadcastChat`,`isPrivate`,`customerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholders 1 to 19 follow the column list order exactly; reordering either side would
    // store values in the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: DMessageOutModel) {
      statement.bindText(1, entity.cid)
      statement.bindLong(2, entity.id.toLong())
      val _tmpEmailSubject: String? = entity.emailSubject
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
      val _tmp: Int = if (entity.flagCreateChat) 1 else 0
      statement.bindLong(15, _tmp.toLong())
      val _tmp_1: Int = if (entity.flagBotAnswer) 1 else 0
      statement.bindLong(16, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.isBroadcastChat) 1 else 0
      statement.bindLong(17, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.isPrivate) 1 else 0
      statement.bindLong(18, _tmp_3.toLong())
      val _tmpCustomerId: Int? = entity.customerId
      if (_tmpCustomerId == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, _tmpCustomerId.toLong())
      }
    }
  }

  public val deleteAdapter: EntityDeleteOrUpdateAdapter<DMessageOutModel> = object :
      EntityDeleteOrUpdateAdapter<DMessageOutModel>() {
    // Only cid is bound, so every other field of the passed entity is ignored when deleting.
    protected override fun createQuery(): String = "DELETE FROM `DMessageOutModel` WHERE `cid` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DMessageOutModel) {
      statement.bindText(1, entity.cid)
    }
  }

  public override suspend fun getMessageByCid(cid: String): DMessageOutModel? {
    // The flags are read-only true and in-transaction false; the write methods below pass false
    // and true instead.
    return performSuspending(db, true, false, MessageByCidQuery(cid))
  }

  public override suspend fun deleteAll() {
    performSuspending(db, false, true, MessageDeleteQuery(MessageDeleteQuery.ALL))
  }

  public override suspend fun popAllNewChatMessages(): List<DMessageOutModel> {
    // Runs the interface's default implementation inside a transaction
    return performInTransactionSuspending(db) {
      // The transaction groups every statement the default body issues so they commit or roll back
      // together.
      super@MessagesDao_Impl.popAllNewChatMessages()
    }
  }

  public override suspend fun popMessageByCid(cid: String): DMessageOutModel? {
    // Runs the interface's default implementation inside a transaction
    return performInTransactionSuspending(db) {
      super@MessagesDao_Impl.popMessageByCid(cid)
    }
  }

  public override suspend fun getNewMessages(): List<DMessageOutModel> {
    return performSuspending(db, true, false, MessageListQuery(MessageListQuery.NEW_CHAT))
  }

  public override suspend fun deleteSent() {
    performSuspending(db, false, true, MessageDeleteQuery(MessageDeleteQuery.SENT))
  }

  public override suspend fun deleteAllPending() {
    performSuspending(db, false, true, MessageDeleteQuery(MessageDeleteQuery.PENDING))
  }

  public override suspend fun deleteByCid(cid: String) {
    // The mode constant selects the delete, and BY_CID takes the cid as an extra argument.
    performSuspending(db, false, true, MessageDeleteQuery(MessageDeleteQuery.BY_CID, cid))
  }

  public override suspend fun getMessagesByChatId(chatId: Int): List<DMessageOutModel> {
    return performSuspending(db, true, false, MessageListQuery(MessageListQuery.BY_CHAT, chatId))
  }

  public override suspend fun getChatMessagesOrdered(chatId: Int): List<DMessageOutModel> {
    return performSuspending(db, true, false, MessageListQuery(MessageListQuery.BY_CHAT_ORDERED, chatId))
  }

  public override suspend fun getAllMessages(): List<DMessageOutModel> {
    return performSuspending(db, true, false, MessageListQuery(MessageListQuery.ALL))
  }

  public override suspend fun insert(model: DMessageOutModel): Long {
    // MessageAction mode 0 returns the inserted row id, which is cast back to Long here.
    return performSuspending(db, false, true, MessageAction(this,model,0)) as Long
  }

  public override fun delete(data: DMessageOutModel) {
    // Unlike the other methods this is not suspending and blocks the calling thread until the
    // write finishes; mode 1 deletes by cid.
    performBlocking(db, false, true, MessageAction(this,data,1))
  }

  public companion object
}
