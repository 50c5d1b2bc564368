/*
 * Reads and writes chat drafts in the DDraftMessage table. The observe methods return Flows built
 * by createFlow, which re-run their query whenever the DDraftMessage table is reported changed.
 * The suspend methods run a single query or write and then return. Writes go through the insert
 * and delete adapters held as fields, and their changes are what re-trigger the observing Flows.
 * Every reader maps a NULL text column to a null string.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class DraftMessagesDao_Impl(
  __db: RoomDatabase,
) : DraftMessagesDao {
  /**
   * Database handle, fixed in the constructor and shared by every query and write.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter built once and reused by every insertDraft call.
   */
  private val __insertAdapterOfDDraftMessage: EntityInsertAdapter<DDraftMessage>

  private val __deleteAdapterOfDDraftMessage: EntityDeleteOrUpdateAdapter<DDraftMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfDDraftMessage = DraftMessageInsertAdapter()
    this.__deleteAdapterOfDDraftMessage = DraftMessageDeleteAdapter()
  }

  /**
   * Emits the full list of drafts, in no set order, when collected and again after each change to
   * the table. An empty table emits an empty list.
   */
  public override fun observeDrafts(): Flow<List<DDraftMessage>> {
    val _sql: String = "SELECT * FROM DDraftMessage"
    // The table-name array is what invalidation watches. A query that read other tables would need
    // them listed here too.
    return createFlow(__db, false, arrayOf("DDraftMessage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<DDraftMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: DDraftMessage
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = DDraftMessage(_tmpChatId,_tmpText,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the draft for chatId, or null while the chat has none. It re-queries on any change to
   * the table, not only on changes to this chat's row.
   */
  public override fun observeDraftByChatId(chatId: Int): Flow<DDraftMessage?> {
    val _sql: String = "SELECT * FROM DDraftMessage WHERE chatId = ?"
    return createFlow(__db, false, arrayOf("DDraftMessage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered from 1, so chatId fills the single ? in the WHERE clause.
        _stmt.bindLong(_argIndex, chatId.toLong())
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: DDraftMessage?
        if (_stmt.step()) {
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = DDraftMessage(_tmpChatId,_tmpText,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observeDraftByChatId: it runs the same query and mapping once on a read
   * connection.
   */
  public override suspend fun getDraftByChatId(chatId: Int): DDraftMessage? {
    val _sql: String = "SELECT * FROM DDraftMessage WHERE chatId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: DDraftMessage?
        if (_stmt.step()) {
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = DDraftMessage(_tmpChatId,_tmpText,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction and removes the row that has message's
   * chatId.
   */
  public override suspend fun deleteDraft(message: DDraftMessage): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfDDraftMessage.handle(_connection, message)
  }

  /**
   * Writes through the insert adapter, whose OR REPLACE statement overwrites a clashing row
   * instead of failing.
   */
  public override suspend fun insertDraft(message: DDraftMessage): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDDraftMessage.insert(_connection, message)
  }

  public companion object {
    /**
     * No converters are needed: chatId, text and timestamp are stored as plain integer and text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
