/*
 * Implements FilesDao against the DFile table. Each lookup runs a single read query, maps the
 * first matching row into a DFile and decodes the status column through Converters.toStatus.
 * Writes go through an insert adapter that replaces clashing rows and an update adapter keyed by
 * uri. updateStatus wraps the interface's default read-modify-write in a transaction, so its
 * getFileByUri and updateFile calls run together.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.synevik.library.repository.storage.database.converters.Converters
import com.synevik.library.repository.storage.database.models.chat.files.DFile
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class FilesDao_Impl(
  __db: RoomDatabase,
) : FilesDao {
  /**
   * Database handle fixed in the constructor and shared by all calls.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter reused by both insertFile and insertFiles. It is internal rather than private,
   * so other code in the module can reach it.
   */
  internal val __insertAdapterOfDFile: EntityInsertAdapter<DFile>

  private val __updateAdapterOfDFile: EntityDeleteOrUpdateAdapter<DFile>
  init {
    this.__db = __db
    this.__insertAdapterOfDFile = FileInsertAdapter()
    this.__updateAdapterOfDFile = FileUpdateAdapter()
  }

  /**
   * Returns the file stored under uri, or null when there is none. If several rows match, only the
   * first is used.
   */
  public override suspend fun getFileByUri(uri: String): DFile? {
    val _sql: String = "SELECT * FROM DFile WHERE uri = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // uri fills the single placeholder as a bound value rather than being pasted into the SQL
        // text.
        _stmt.bindText(_argIndex, uri)
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCdnName: Int = getColumnIndexOrThrow(_stmt, "cdnName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: DFile?
        if (_stmt.step()) {
          val _tmpUri: String
          _tmpUri = _stmt.getText(_columnIndexOfUri)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCdnName: String
          _tmpCdnName = _stmt.getText(_columnIndexOfCdnName)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpStatus: DFile.Status
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // The status text is decoded here, and an unknown value becomes PENDING rather than
          // throwing.
          _tmpStatus = Converters.toStatus(_tmp)
          _result = DFile(_tmpUri,_tmpName,_tmpCdnName,_tmpSize,_tmpUrl,_tmpType,_tmpStatus)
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
   * Uses the same mapping as getFileByUri but matches on cdnName. If several files share a
   * cdnName, only the first row returned is used.
   */
  public override suspend fun getFileByCdnName(cdnName: String): DFile? {
    val _sql: String = "SELECT * FROM DFile WHERE cdnName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cdnName)
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCdnName: Int = getColumnIndexOrThrow(_stmt, "cdnName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: DFile?
        if (_stmt.step()) {
          val _tmpUri: String
          _tmpUri = _stmt.getText(_columnIndexOfUri)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCdnName: String
          _tmpCdnName = _stmt.getText(_columnIndexOfCdnName)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpStatus: DFile.Status
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = Converters.toStatus(_tmp)
          _result = DFile(_tmpUri,_tmpName,_tmpCdnName,_tmpSize,_tmpUrl,_tmpType,_tmpStatus)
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
   * Returns the SQLite rowid of the written row, as reported by the insert.
   */
  public override suspend fun insertFile(file: DFile): Long = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfDFile.insertAndReturnId(_connection, file)
  }

  /**
   * Inserts every file in one transaction and returns their row ids in input order. An empty list
   * writes nothing and returns an empty list.
   */
  public override suspend fun insertFiles(files: List<DFile>): List<Long> = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDFile.insertAndReturnIdsList(_connection, files)
  }

  /**
   * Matches by uri. If no row has that uri, nothing changes.
   */
  public override suspend fun updateFile(file: DFile): Unit = performSuspending(__db, false, true)
      { _connection ->
    __updateAdapterOfDFile.handle(_connection, file)
  }

  /**
   * Runs the default updateStatus from FilesDao inside a transaction, so its read and its update
   * happen together.
   */
  public override suspend fun updateStatus(uri: String, status: DFile.Status): Unit =
      performInTransactionSuspending(__db) {
    super.updateStatus(uri, status)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
