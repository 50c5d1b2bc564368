/*
 * Turns one input into a result picked by the case number a, with b as the integer it works
 * against. For a staggered grid item it gives the item's index minus b. For a SQLite connection it
 * runs a query filtered on chatId = b and maps the rows to a draft, to the newest outgoing
 * message, or to all outgoing messages for that chat. For a knowledge-base block it tests the
 * block against b. Both values are fixed at construction. Each query case opens and closes its own
 * statement within the one call, so nothing carries over between invocations.
 */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock

/**
 * Shared function object; [a] selects the behaviour and [b] is the integer it works with.
 */
class j_2(argument: Int, caseIndex: Int) : (Any?) -> Any? {
    /**
     * Set from the second constructor parameter, caseIndex, not the first, so swapping the two
     * arguments at a call site runs a different branch.
     */
    @JvmField
    val a: Int = caseIndex

    /**
     * Taken from the first parameter, argument. It is subtracted in case 1, bound as the chatId in
     * cases 3 to 6, and compared with the block id in the else branch.
     */
    @JvmField
    val b: Int = argument

    /**
     * The result type depends on a: Int for case 1, a nullable DDraftMessage for 3 and 4, a
     * nullable DMessageOutModel for 5, an ArrayList for 6 and Boolean otherwise, so callers must
     * cast the result to what their case returns.
     */
    override fun invoke(input: Any?): Any? {
        // Each case casts input to its own type, so a mismatched input throws ClassCastException.
        // Any a not matched below falls to the else branch.
        return when (a) {
            1 -> {
                val info = input as LazyStaggeredGridItemInfo
                // Gives the position relative to b. For example, index 7 with b = 5 gives 2, and
                // an item before b gives a negative value.
                info.index - b
            }
            3 -> {
                val connection = input as SQLiteConnection
                // LIMIT 1 returns at most one draft even if several rows share the chatId. With no
                // ORDER BY, which of them comes back is not fixed by the query.
                val statement = connection.prepare("SELECT * FROM DDraftMessage WHERE chatId = ? LIMIT 1")
                try {
                    // SQLite parameter indexes start at 1, so index 1 fills the single placeholder
                    // with b widened to Long.
                    statement.bindLong(1, b.toLong())
                    // Positions are resolved by name once, before stepping. A different column
                    // order in the table is therefore harmless, but a renamed or missing column
                    // throws here before any row is read.
                    val chatIdColumn = getColumnIndexOrThrow(statement, "chatId")
                    val textColumn = getColumnIndexOrThrow(statement, "text")
                    val timestampColumn = getColumnIndexOrThrow(statement, "timestamp")
                    // step returns false when no row matches, so a chat without a draft yields
                    // null instead of an exception.
                    if (statement.step()) {
                        // The stored 64-bit value is narrowed with toInt, which keeps only the low
                        // 32 bits.
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        // text is the only nullable column in this row: SQL NULL becomes Kotlin
                        // null and is never passed through getText.
                        val text = if (statement.isNull(textColumn)) null else statement.getText(textColumn)
                        val timestamp = statement.getLong(timestampColumn)
                        DDraftMessage(chatId = chatId, text = text, timestamp = timestamp)
                    } else {
                        null
                    }
                } finally {
                    // Runs on normal return and on any exception, including a failed column
                    // lookup, so the prepared statement is released in every path.
                    statement.close()
                }
            }
            4 -> {
                val connection = input as SQLiteConnection
                // Case 4 prepares the same query and builds the same model as case 3, so a = 3 and
                // a = 4 give identical results.
                val statement = connection.prepare("SELECT * FROM DDraftMessage WHERE chatId = ? LIMIT 1")
                try {
                    statement.bindLong(1, b.toLong())
                    val chatIdColumn = getColumnIndexOrThrow(statement, "chatId")
                    val textColumn = getColumnIndexOrThrow(statement, "text")
                    val timestampColumn = getColumnIndexOrThrow(statement, "timestamp")
                    if (statement.step()) {
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        val text = if (statement.isNull(textColumn)) null else statement.getText(textColumn)
                        val timestamp = statement.getLong(timestampColumn)
                        DDraftMessage(chatId = chatId, text = text, timestamp = timestamp)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            5 -> {
                val connection = input as SQLiteConnection
                // Descending order with LIMIT 1 keeps the row with the largest timeMilliseconds
                // for the chat. For example, rows at 1000 and 2500 return the 2500 one.
                val statement = connection.prepare("SELECT * FROM DMessageOutModel WHERE chatId = ? ORDER BY timeMilliseconds DESC LIMIT 1")
                try {
                    statement.bindLong(1, b.toLong())
                    val cidColumn = getColumnIndexOrThrow(statement, "cid")
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val emailSubjectColumn = getColumnIndexOrThrow(statement, "emailSubject")
                    val contentPartsColumn = getColumnIndexOrThrow(statement, "contentParts")
                    val typeColumn = getColumnIndexOrThrow(statement, "type")
                    val fromColumn = getColumnIndexOrThrow(statement, "from")
                    val timeColumn = getColumnIndexOrThrow(statement, "time")
                    val filesColumn = getColumnIndexOrThrow(statement, "files")
                    val departmentColumn = getColumnIndexOrThrow(statement, "department")
                    val articleColumn = getColumnIndexOrThrow(statement, "article")
                    val botAnswerColumn = getColumnIndexOrThrow(statement, "botAnswer")
                    val timeMillisecondsColumn = getColumnIndexOrThrow(statement, "timeMilliseconds")
                    val agentIdColumn = getColumnIndexOrThrow(statement, "agentId")
                    val chatIdColumn = getColumnIndexOrThrow(statement, "chatId")
                    val flagCreateChatColumn = getColumnIndexOrThrow(statement, "flagCreateChat")
                    val flagBotAnswerColumn = getColumnIndexOrThrow(statement, "flagBotAnswer")
                    val isBroadcastChatColumn = getColumnIndexOrThrow(statement, "isBroadcastChat")
                    val isPrivateColumn = getColumnIndexOrThrow(statement, "isPrivate")
                    val customerIdColumn = getColumnIndexOrThrow(statement, "customerId")
                    // No matching message gives null rather than an empty model.
                    if (statement.step()) {
                        val cid = statement.getText(cidColumn)
                        val id = statement.getLong(idColumn).toInt()
                        // Only emailSubject, files, department, article and botAnswer among the
                        // text columns are checked with isNull; the other text columns are read
                        // directly with getText.
                        val emailSubject = if (statement.isNull(emailSubjectColumn)) null else statement.getText(emailSubjectColumn)
                        val contentParts = statement.getText(contentPartsColumn)
                        val type = statement.getText(typeColumn)
                        val from = statement.getText(fromColumn)
                        val time = statement.getText(timeColumn)
                        val files = if (statement.isNull(filesColumn)) null else statement.getText(filesColumn)
                        val department = if (statement.isNull(departmentColumn)) null else statement.getText(departmentColumn)
                        val article = if (statement.isNull(articleColumn)) null else statement.getText(articleColumn)
                        val botAnswer = if (statement.isNull(botAnswerColumn)) null else statement.getText(botAnswerColumn)
                        val timeMilliseconds = statement.getLong(timeMillisecondsColumn)
                        val agentId = statement.getLong(agentIdColumn).toInt()
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        // SQLite stores these flags as integers. After narrowing, 0 maps to false
                        // and any other value, such as 1 or -1, maps to true.
                        val flagCreateChat = statement.getLong(flagCreateChatColumn).toInt() != 0
                        val flagBotAnswer = statement.getLong(flagBotAnswerColumn).toInt() != 0
                        val isBroadcastChat = statement.getLong(isBroadcastChatColumn).toInt() != 0
                        val isPrivate = statement.getLong(isPrivateColumn).toInt() != 0
                        // The one nullable integer column: NULL becomes null rather than 0.
                        val customerId: Int? =
                            if (statement.isNull(customerIdColumn)) null else statement.getLong(customerIdColumn).toInt()
                        // The arguments are positional, so their order must match the
                        // DMessageOutModel constructor's parameter order exactly.
                        DMessageOutModel(cid, id, emailSubject, contentParts, type, from, time, files, department, article, botAnswer, timeMilliseconds, agentId, chatId, flagCreateChat, flagBotAnswer, isBroadcastChat, isPrivate, customerId)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            6 -> {
                val connection = input as SQLiteConnection
                // Without LIMIT, every message for the chat is returned, newest first by
                // timeMilliseconds.
                val statement = connection.prepare("SELECT * FROM DMessageOutModel WHERE chatId = ? ORDER BY timeMilliseconds DESC")
                try {
                    statement.bindLong(1, b.toLong())
                    val cidColumn = getColumnIndexOrThrow(statement, "cid")
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val emailSubjectColumn = getColumnIndexOrThrow(statement, "emailSubject")
                    val contentPartsColumn = getColumnIndexOrThrow(statement, "contentParts")
                    val typeColumn = getColumnIndexOrThrow(statement, "type")
                    val fromColumn = getColumnIndexOrThrow(statement, "from")
                    val timeColumn = getColumnIndexOrThrow(statement, "time")
                    val filesColumn = getColumnIndexOrThrow(statement, "files")
                    val departmentColumn = getColumnIndexOrThrow(statement, "department")
                    val articleColumn = getColumnIndexOrThrow(statement, "article")
                    val botAnswerColumn = getColumnIndexOrThrow(statement, "botAnswer")
                    val timeMillisecondsColumn = getColumnIndexOrThrow(statement, "timeMilliseconds")
                    val agentIdColumn = getColumnIndexOrThrow(statement, "agentId")
                    val chatIdColumn = getColumnIndexOrThrow(statement, "chatId")
                    val flagCreateChatColumn = getColumnIndexOrThrow(statement, "flagCreateChat")
                    val flagBotAnswerColumn = getColumnIndexOrThrow(statement, "flagBotAnswer")
                    val isBroadcastChatColumn = getColumnIndexOrThrow(statement, "isBroadcastChat")
                    val isPrivateColumn = getColumnIndexOrThrow(statement, "isPrivate")
                    val customerIdColumn = getColumnIndexOrThrow(statement, "customerId")
                    // Starts empty, so a chat with no messages returns an empty list, never null
                    // as case 5 does.
                    val list = ArrayList<DMessageOutModel>()
                    // Each step moves to the next row and the loop ends once step returns false.
                    // The column indexes found above are reused for every row.
                    while (statement.step()) {
                        val cid = statement.getText(cidColumn)
                        val id = statement.getLong(idColumn).toInt()
                        val emailSubject = if (statement.isNull(emailSubjectColumn)) null else statement.getText(emailSubjectColumn)
                        val contentParts = statement.getText(contentPartsColumn)
                        val type = statement.getText(typeColumn)
                        val from = statement.getText(fromColumn)
                        val time = statement.getText(timeColumn)
                        val files = if (statement.isNull(filesColumn)) null else statement.getText(filesColumn)
                        val department = if (statement.isNull(departmentColumn)) null else statement.getText(departmentColumn)
                        val article = if (statement.isNull(articleColumn)) null else statement.getText(articleColumn)
                        val botAnswer = if (statement.isNull(botAnswerColumn)) null else statement.getText(botAnswerColumn)
                        val timeMilliseconds = statement.getLong(timeMillisecondsColumn)
                        val agentId = statement.getLong(agentIdColumn).toInt()
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        val flagCreateChat = statement.getLong(flagCreateChatColumn).toInt() != 0
                        val flagBotAnswer = statement.getLong(flagBotAnswerColumn).toInt() != 0
                        val isBroadcastChat = statement.getLong(isBroadcastChatColumn).toInt() != 0
                        val isPrivate = statement.getLong(isPrivateColumn).toInt() != 0
                        val customerId: Int? =
                            if (statement.isNull(customerIdColumn)) null else statement.getLong(customerIdColumn).toInt()
                        list.add(DMessageOutModel(cid, id, emailSubject, contentParts, type, from, time, files, department, article, botAnswer, timeMilliseconds, agentId, chatId, flagCreateChat, flagBotAnswer, isBroadcastChat, isPrivate, customerId))
                    }
                    // Every row is already copied into a model before the finally block closes the
                    // statement, so closing does not affect the returned list.
                    list
                } finally {
                    // As in the other query cases, the statement is closed even if reading a row
                    // throws partway through the loop.
                    statement.close()
                }
            }
            else -> {
                // Results in true only when both conditions hold: the block is a sub-category and
                // its id is b. A block with another id gives false whatever its kind.
                val it = input as CategoryDetailBlock
                // The is check smart-casts it so that id is read as Category's id. Because &&
                // short-circuits, other block kinds return false without reading any id.
                it is CategoryDetailBlock.Category && it.id == b
            }
        }
    }
}
