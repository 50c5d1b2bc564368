// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the statements of
// MessagesDao as Room generates them, one function object per kind of result (a row, rows, nothing).
package com.synevik.library.repository.storage.database.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel

/** Reads the columns of DMessageOutModel from the statement's current row. */
internal fun readMessageRow(stmt: SQLiteStatement): DMessageOutModel {
    fun text(name: String): String = stmt.getText(getColumnIndexOrThrow(stmt, name))
    fun textOrNull(name: String): String? {
        val index = getColumnIndexOrThrow(stmt, name)
        return if (stmt.isNull(index)) null else stmt.getText(index)
    }
    fun long(name: String): Long = stmt.getLong(getColumnIndexOrThrow(stmt, name))
    val customerIndex = getColumnIndexOrThrow(stmt, "customerId")
    return DMessageOutModel(
        cid = text("cid"),
        id = long("id").toInt(),
        emailSubject = textOrNull("emailSubject"),
        contentParts = text("contentParts"),
        type = text("type"),
        from = text("from"),
        time = text("time"),
        files = textOrNull("files"),
        department = textOrNull("department"),
        article = textOrNull("article"),
        botAnswer = textOrNull("botAnswer"),
        timeMilliseconds = long("timeMilliseconds"),
        agentId = long("agentId").toInt(),
        chatId = long("chatId").toInt(),
        flagCreateChat = long("flagCreateChat") != 0L,
        flagBotAnswer = long("flagBotAnswer") != 0L,
        isBroadcastChat = long("isBroadcastChat") != 0L,
        isPrivate = long("isPrivate") != 0L,
        customerId = if (stmt.isNull(customerIndex)) null else stmt.getLong(customerIndex).toInt(),
    )
}

/** The one message with the given cid, or null. */
internal class MessageByCidQuery(private val cid: String) : (SQLiteConnection) -> DMessageOutModel? {
    override fun invoke(connection: SQLiteConnection): DMessageOutModel? {
        val stmt = connection.prepare("SELECT * FROM DMessageOutModel WHERE cid = ? LIMIT 1")
        try {
            stmt.bindText(1, cid)
            return if (stmt.step()) readMessageRow(stmt) else null
        } finally {
            stmt.close()
        }
    }
}

/** Lists of messages: [kind] picks the statement; [chatId] is bound where the statement takes one. */
internal class MessageListQuery(
    private val kind: Int,
    private val chatId: Int = 0,
) : (SQLiteConnection) -> List<DMessageOutModel> {
    override fun invoke(connection: SQLiteConnection): List<DMessageOutModel> {
        val sql = when (kind) {
            NEW_CHAT -> "SELECT * FROM DMessageOutModel WHERE flagCreateChat = 1 ORDER BY timeMilliseconds"
            BY_CHAT -> "SELECT * FROM DMessageOutModel WHERE chatId = ?"
            BY_CHAT_ORDERED -> "SELECT * FROM DMessageOutModel WHERE chatId = ? ORDER BY timeMilliseconds"
            else -> "SELECT * FROM DMessageOutModel ORDER BY timeMilliseconds"
        }
        val stmt = connection.prepare(sql)
        try {
            if (kind == BY_CHAT || kind == BY_CHAT_ORDERED) {
                stmt.bindLong(1, chatId.toLong())
            }
            val result = mutableListOf<DMessageOutModel>()
            while (stmt.step()) {
                result.add(readMessageRow(stmt))
            }
            return result
        } finally {
            stmt.close()
        }
    }

    companion object {
        const val NEW_CHAT = 0
        const val BY_CHAT = 1
        const val BY_CHAT_ORDERED = 2
        const val ALL = 3
    }
}

/** Deletions: [kind] picks the statement; [cid] is bound by the per-message one. */
internal class MessageDeleteQuery(
    private val kind: Int,
    private val cid: String = "",
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val sql = when (kind) {
            SENT -> "DELETE FROM DMessageOutModel WHERE id > 0"
            PENDING -> "DELETE FROM DMessageOutModel WHERE flagCreateChat = 1 OR chatId = -1"
            BY_CID -> "DELETE FROM DMessageOutModel WHERE cid = ?"
            else -> "DELETE FROM DMessageOutModel"
        }
        val stmt = connection.prepare(sql)
        try {
            if (kind == BY_CID) {
                stmt.bindText(1, cid)
            }
            stmt.step()
        } finally {
            stmt.close()
        }
    }

    companion object {
        const val ALL = 0
        const val SENT = 1
        const val PENDING = 2
        const val BY_CID = 3
    }
}
