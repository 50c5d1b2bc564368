/*
 * Runs one of three single-row lookups against the rating or viewing history tables, filtered by
 * the same article, customer and locale, and returns the result untyped for the caller to cast.
 * Each branch prepares its statement, binds the three values in the same order, steps once and
 * closes the statement in a finally block.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory

// Mode 0 loads the rating entry, mode 1 the viewing entry id, any other mode the rating entry id
internal class RatingHistoryQuery(
  private val locale: String,
  private val articleId: Int,
  private val customerId: Int,
  private val mode: Int,
) : Function1<SQLiteConnection, Any?> {
  public override fun invoke(_connection: SQLiteConnection): Any? {
    when (mode) {
      0 -> {
        // SELECT * needs column positions looked up by name below; LIMIT 1 keeps only the first
        // matching row.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM DRatingHistory WHERE article = ? AND customer = ? AND locale = ? LIMIT 1")
        try {
          _stmt.bindLong(1, articleId.toLong())
          _stmt.bindLong(2, customerId.toLong())
          _stmt.bindText(3, locale)
          // Throws if the column is absent, so a result lacking any of these five names fails here
          // rather than reading wrong data.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfCustomer: Int = getColumnIndexOrThrow(_stmt, "customer")
          val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
          val _result: DRatingHistory?
          if (_stmt.step()) {
            // Integer columns come back as Long and are narrowed to Int.
            val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
            val _tmpArticle: Int = _stmt.getLong(_columnIndexOfArticle).toInt()
            val _tmpType: Int = _stmt.getLong(_columnIndexOfType).toInt()
            val _tmpCustomer: Int = _stmt.getLong(_columnIndexOfCustomer).toInt()
            val _tmpLocale: String
            _tmpLocale = _stmt.getText(_columnIndexOfLocale)
            _result = DRatingHistory(
                id = _tmpId,
                article = _tmpArticle,
                type = _tmpType,
                customer = _tmpCustomer,
                locale = _tmpLocale,
            )
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      1 -> {
        // Same filters as mode 0 but on DViewingHistory, returning only the id column, index 0.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT id FROM DViewingHistory WHERE article = ? AND customer = ? AND locale = ?  LIMIT 1")
        try {
          _stmt.bindLong(1, articleId.toLong())
          _stmt.bindLong(2, customerId.toLong())
          _stmt.bindText(3, locale)
          val _result: Int?
          if (_stmt.step()) {
            val _tmp: Int?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(0).toInt()
            }
            _result = _tmp
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      else -> {
        // Reached for every mode other than 0 and 1, e.g. 2 or -1.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT id FROM DRatingHistory WHERE article = ? AND customer = ? AND locale = ? LIMIT 1")
        try {
          _stmt.bindLong(1, articleId.toLong())
          _stmt.bindLong(2, customerId.toLong())
          _stmt.bindText(3, locale)
          val _result: Int?
          if (_stmt.step()) {
            val _tmp: Int?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(0).toInt()
            }
            _result = _tmp
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    }
  }
}
