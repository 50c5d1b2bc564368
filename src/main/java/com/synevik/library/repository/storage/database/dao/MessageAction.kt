/*
 * Turns one message write into a function of a connection for Room's perform helpers, reusing the
 * insert and delete adapters owned by the given MessagesDao_Impl.
 */
package com.synevik.library.repository.storage.database.dao

import androidx.sqlite.SQLiteConnection
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel

// Mode 0 inserts and returns the row id, any other mode deletes
internal class MessageAction(
  private val messagesDao: MessagesDao_Impl,
  private val message: DMessageOutModel,
  private val mode: Int,
) : Function1<Any?, Any?> {
  public override fun invoke(p1: Any?): Any? {
    return when (mode) {
      0 -> messagesDao.insertAdapter.insertAndReturnId(p1 as SQLiteConnection, message)
      else -> {
        messagesDao.deleteAdapter.handle(p1 as SQLiteConnection, message)
        // Delete yields Unit, so the result type is Any?.
        Unit
      }
    }
  }
}
