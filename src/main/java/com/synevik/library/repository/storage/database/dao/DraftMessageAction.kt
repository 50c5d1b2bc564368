package com.synevik.library.repository.storage.database.dao

import androidx.sqlite.SQLiteConnection
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage

// Mode 0 goes through the insert adapter, any other mode through the delete adapter
internal class DraftMessageAction(
  private val draftDao: DraftMessagesDao_Impl,
  private val draft: DDraftMessage,
  private val mode: Int,
) : Function1<Any?, Unit> {
  /**
   * The connection arrives untyped and is cast, so a caller must pass a SQLiteConnection or the
   * cast throws.
   */
  public override fun invoke(p1: Any?) {
    when (mode) {
      0 -> DraftMessageInsertAdapter().insert(p1 as SQLiteConnection, draft)
      else -> DraftMessageDeleteAdapter().handle(p1 as SQLiteConnection, draft)
    }
  }
}
