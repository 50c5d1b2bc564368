package com.synevik.library.repository.storage.database.dao

import androidx.sqlite.SQLiteConnection
import com.synevik.library.repository.storage.database.models.chat.files.DFile

// Mode 0 goes through the update adapter, any other mode inserts and returns the result
internal class FileAction(
  private val filesDao: FilesDao_Impl,
  private val file: DFile,
  private val mode: Int,
) : Function1<Any?, Any?> {
  /**
   * The update branch returns Unit, while the insert branch passes on whatever the insert adapter
   * gives back.
   */
  public override fun invoke(p1: Any?): Any? {
    return when (mode) {
      0 -> {
        FileUpdateAdapter().handle(p1 as SQLiteConnection, file)
        Unit
      }
      else -> FileInsertAdapter().insertAndReturnId(p1 as SQLiteConnection, file)
    }
  }
}
