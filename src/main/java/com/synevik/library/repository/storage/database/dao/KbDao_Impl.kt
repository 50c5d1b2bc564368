/*
 * Stores and looks up viewing and rating history records, each queried by article, customer and
 * locale. Every read binds those three values in that order, maps columns by name, and returns
 * either the first match or, for loadRatingsPage, all matching rows. Writes go through two insert
 * adapters built once in the constructor, each run on a writable connection inside a transaction.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory
import com.synevik.library.repository.storage.database.models.kb.viewers.DViewingHistory
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class KbDao_Impl(
  __db: RoomDatabase,
) : KbDao {
  /**
   * Database handle fixed in the constructor and used by every call.
   */
  private val __db: RoomDatabase

  /**
   * Adapter for DRatingHistory writes. It is internal, so other code in the module can reach it.
   */
  internal val __insertAdapterOfDRatingHistory: EntityInsertAdapter<DRatingHistory>

  /**
   * Adapter for DViewingHistory writes, used by insertViewingHistory.
   */
  internal val __insertAdapterOfDViewingHistory: EntityInsertAdapter<DViewingHistory>
  init {
    this.__db = __db
    this.__insertAdapterOfDRatingHistory = RatingHistoryInsertAdapter()
    this.__insertAdapterOfDViewingHistory = ViewingHistoryInsertAdapter()
  }

  /**
   * Returns the viewing record for this article, customer and locale, or null if there is none. A
   * record counts only when all three match, so the same article in another locale is a separate
   * entry.
   */
  public override suspend fun getViewingHistory(
    articleId: Int,
    customerId: Int,
    locale: String,
  ): DViewingHistory? {
    val _sql: String =
        "SELECT * FROM DViewingHistory WHERE article = ? AND customer = ? AND locale = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are filled 1, 2, 3 in the order they appear in the SQL: article, customer,
        // locale. Swapping them would silently match the wrong rows.
        _stmt.bindLong(_argIndex, articleId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, customerId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, locale)
        val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
        val _columnIndexOfCustomer: Int = getColumnIndexOrThrow(_stmt, "customer")
        val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
        val _result: DViewingHistory?
        if (_stmt.step()) {
          val _tmpArticle: Int
          // Integer columns are read as Long and narrowed to Int, so values outside the Int range
          // would wrap.
          _tmpArticle = _stmt.getLong(_columnIndexOfArticle).toInt()
          val _tmpCustomer: Int
          _tmpCustomer = _stmt.getLong(_columnIndexOfCustomer).toInt()
          val _tmpLocale: String
          _tmpLocale = _stmt.getText(_columnIndexOfLocale)
          // Arguments are positional and follow DViewingHistory's constructor order: article,
          // customer, locale.
          _result = DViewingHistory(_tmpArticle,_tmpCustomer,_tmpLocale)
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
   * Returns every rating row matching article, customer and locale. The query has no LIMIT or
   * OFFSET, so all matches come back at once, and no match gives an empty list.
   */
  public override suspend fun loadRatingsPage(
    articleId: Int,
    customerId: Int,
    locale: String,
  ): List<DRatingHistory> {
    val _sql: String =
        "SELECT * FROM DRatingHistory WHERE article = ? AND customer = ? AND locale = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, articleId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, customerId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, locale)
        // id is read as well, so each record keeps its own key alongside the three lookup values.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCustomer: Int = getColumnIndexOrThrow(_stmt, "customer")
        val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
        val _result: MutableList<DRatingHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: DRatingHistory
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpArticle: Int
          _tmpArticle = _stmt.getLong(_columnIndexOfArticle).toInt()
          val _tmpType: Int
          // type is stored as an integer and passed through unchanged.
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpCustomer: Int
          _tmpCustomer = _stmt.getLong(_columnIndexOfCustomer).toInt()
          val _tmpLocale: String
          _tmpLocale = _stmt.getText(_columnIndexOfLocale)
          _item = DRatingHistory(_tmpId,_tmpArticle,_tmpType,_tmpCustomer,_tmpLocale)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Saves a viewing record on a writable connection inside a transaction, using the adapter built
   * in init.
   */
  public override suspend fun insertViewingHistory(history: DViewingHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDViewingHistory.insert(_connection, history)
  }

  /**
   * Runs the same query as loadRatingsPage but returns only the first matching row, or null when
   * there is none.
   */
  public override suspend fun getRatingHistory(
    articleId: Int,
    customerId: Int,
    locale: String,
  ): DRatingHistory? {
    val _sql: String =
        "SELECT * FROM DRatingHistory WHERE article = ? AND customer = ? AND locale = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, articleId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, customerId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, locale)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCustomer: Int = getColumnIndexOrThrow(_stmt, "customer")
        val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
        val _result: DRatingHistory?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpArticle: Int
          _tmpArticle = _stmt.getLong(_columnIndexOfArticle).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpCustomer: Int
          _tmpCustomer = _stmt.getLong(_columnIndexOfCustomer).toInt()
          val _tmpLocale: String
          _tmpLocale = _stmt.getText(_columnIndexOfLocale)
          _result = DRatingHistory(_tmpId,_tmpArticle,_tmpType,_tmpCustomer,_tmpLocale)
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
   * Writes through RatingHistoryInsertAdapter, whose OR REPLACE statement overwrites a row that
   * clashes on a key instead of failing.
   */
  public override suspend fun insertRatingHistory(history: DRatingHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDRatingHistory.insert(_connection, history)
  }

  public companion object {
    /**
     * No converters are needed, since every column here is a plain integer or text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
