/*
 * Runs one of several numbered branches on its single argument and returns that branch's value.
 * Cases 3 to 7 read rows from an androidx.sqlite SQLiteConnection into DAgent, DDraftMessage or
 * DMessageOutModel objects, and cases 8 to 10 run DELETE statements on the same connection. Each
 * database case prepares one statement, resolves column indexes by name, steps through the rows
 * and closes the statement in a finally block, so no statement stays open between calls. The other
 * cases test, format or report a single value. Outside the database, only case 16 writes shared
 * state: the LocationPreference coordinates.
 */
package com.google.firebase.sessions

import android.location.Location
import android.util.Log
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.app.foodmandu.model.DisplayPair
import com.app.foodmandu.model.LogActionDto
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.LocationPreference
import com.synevik.library.repository.storage.database.models.chat.agents.DAgent
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel
import com.synevik.library.ui.models.chat.ChatData
import com.synevik.library.utils.extensions.formatTime

/**
 * One Function1 shared by many call sites; caseId picks the branch, and p1 must be the type that
 * branch casts to, or a ClassCastException is thrown. Branches that fall through the when return
 * Unit, so callers of those cases must ignore the result. [id] is the agent that case 3 looks up.
 */
class DispatchingFunction @JvmOverloads constructor(val caseId: Int, val id: Int = 0) : Function1<Any?, Any?> {

    /**
     * Every branch casts p1 before doing anything else, so a p1 of the wrong type fails before a
     * statement is prepared or any state changes. Apart from case 16, each cast is to a non-null
     * type, so a null p1 also throws.
     */
    override fun invoke(p1: Any?): Any? {
        // The case numbers start at 3 and skip 13, so 0 to 2, 13 and any other unlisted value all
        // reach the final return Unit.
        when (caseId) {
            3 -> {
                // Case 3 returns exactly one non-null DAgent for the id property or throws. LIMIT
                // 1 stops the query after the first matching row, so even a duplicated id yields
                // one object.
                val it = p1 as SQLiteConnection
                val _sql: String = "SELECT * FROM DAgent WHERE id = ? LIMIT 1"
                // The statement must be closed on every path, so all work after prepare sits
                // inside try, with close in finally; cases 4 to 10 follow the same pattern.
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    // SQLite bind slots start at 1, so the query's only ? placeholder is slot 1.
                    var _argIndex: Int = 1
                    // The id parameter is the agent id this function was made with.
                    _stmt.bindLong(_argIndex, id.toLong())
                    // Indexes are looked up by column name once, before the first step, so the
                    // mapping does not depend on the table's column order; a column missing from
                    // the result throws here instead of reading the wrong data.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
                    val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                    val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
                    val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
                    val _columnIndexOfIsOnline: Int = getColumnIndexOrThrow(_stmt, "isOnline")
                    val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "isDisabled")
                    val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "isVisible")
                    // Declared as nullable but assigned only a built object, because the else
                    // branch throws instead of assigning.
                    val _result: DAgent?
                    if (_stmt.step()) {
                        val _tmpId: Int
                        // getLong followed by toInt keeps only the low 32 bits, so a stored
                        // 2147483648 would come back as -2147483648.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpAvatar: String
                        // getText is called without an isNull check, so avatar, role, fullName and
                        // locale are all read as non-null String values.
                        _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
                        val _tmpRole: String
                        _tmpRole = _stmt.getText(_columnIndexOfRole)
                        val _tmpFullName: String
                        _tmpFullName = _stmt.getText(_columnIndexOfFullName)
                        val _tmpLocale: String
                        _tmpLocale = _stmt.getText(_columnIndexOfLocale)
                        val _tmpIsOnline: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsOnline).toInt()
                        // Booleans are stored as integers. 0 maps to false and any other value
                        // maps to true, so 1 and 2 both give true.
                        _tmpIsOnline = _tmp != 0
                        val _tmpIsDisabled: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
                        _tmpIsDisabled = _tmp_1 != 0
                        val _tmpIsVisible: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
                        _tmpIsVisible = _tmp_2 != 0
                        _result = DAgent(_tmpId,_tmpAvatar,_tmpRole,_tmpFullName,_tmpLocale,_tmpIsOnline,_tmpIsDisabled,_tmpIsVisible)
                    } else {
                        // error throws IllegalStateException, so an id with no row ends the call
                        // with an exception, never a null result.
                        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.synevik.library.repository.storage.database.models.chat.agents.DAgent>.")
                    }
                    // The return runs inside try, so finally still closes the statement before the
                    // DAgent reaches the caller.
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            4 -> {
                // Case 4 returns every DAgent row as a list. The query has no ORDER BY, so the
                // order SQLite returns them in is not fixed.
                val it = p1 as SQLiteConnection
                val _sql: String = "SELECT * FROM DAgent"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
                    val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
                    val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
                    val _columnIndexOfLocale: Int = getColumnIndexOrThrow(_stmt, "locale")
                    val _columnIndexOfIsOnline: Int = getColumnIndexOrThrow(_stmt, "isOnline")
                    val _columnIndexOfIsDisabled: Int = getColumnIndexOrThrow(_stmt, "isDisabled")
                    val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "isVisible")
                    // A table with no rows yields an empty list, not null and not an exception.
                    val _result: MutableList<DAgent> = mutableListOf()
                    // step returns true while a row is available, so the loop reads each row once
                    // and stops after the last one.
                    while (_stmt.step()) {
                        val _item: DAgent
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpAvatar: String
                        _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
                        val _tmpRole: String
                        _tmpRole = _stmt.getText(_columnIndexOfRole)
                        val _tmpFullName: String
                        _tmpFullName = _stmt.getText(_columnIndexOfFullName)
                        val _tmpLocale: String
                        _tmpLocale = _stmt.getText(_columnIndexOfLocale)
                        val _tmpIsOnline: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsOnline).toInt()
                        _tmpIsOnline = _tmp != 0
                        val _tmpIsDisabled: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfIsDisabled).toInt()
                        _tmpIsDisabled = _tmp_1 != 0
                        val _tmpIsVisible: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
                        _tmpIsVisible = _tmp_2 != 0
                        // The arguments are positional, so their order must match DAgent's
                        // constructor exactly. Case 3 builds the same object in the same order.
                        _item = DAgent(_tmpId,_tmpAvatar,_tmpRole,_tmpFullName,_tmpLocale,_tmpIsOnline,_tmpIsDisabled,_tmpIsVisible)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            5 -> {
                // Case 5 lists every row of DDraftMessage in unspecified order and returns an
                // empty list when there are none.
                val it = p1 as SQLiteConnection
                val _sql: String = "SELECT * FROM DDraftMessage"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                    val _result: MutableList<DDraftMessage> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: DDraftMessage
                        val _tmpChatId: Int
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
                        // text is the only nullable column in this table. isNull is checked first
                        // so that a NULL stays null instead of going through getText.
                        val _tmpText: String?
                        if (_stmt.isNull(_columnIndexOfText)) {
                            _tmpText = null
                        } else {
                            _tmpText = _stmt.getText(_columnIndexOfText)
                        }
                        val _tmpTimestamp: Long
                        // timestamp is kept as a full Long, with no narrowing like the one chatId
                        // gets.
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                        // Named arguments, so each column goes to its own parameter whatever the
                        // constructor's order.
                        _item = DDraftMessage(chatId = _tmpChatId, text = _tmpText, timestamp = _tmpTimestamp)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            6 -> {
                // Case 6 returns the message with the smallest timeMilliseconds among rows whose
                // chatId is not -1, or null when no row qualifies.
                val it = p1 as SQLiteConnection
                // Rows with chatId -1 are skipped here and are among the rows case 8 deletes. When
                // two rows share the lowest timeMilliseconds, which one is returned is not fixed.
                val _sql: String =
                    "SELECT * FROM DMessageOutModel WHERE chatId != -1 ORDER BY timeMilliseconds LIMIT 1"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    val _columnIndexOfCid: Int = getColumnIndexOrThrow(_stmt, "cid")
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEmailSubject: Int =
                        getColumnIndexOrThrow(_stmt, "emailSubject")
                    // The database column is contentParts. Its value becomes the fourth
                    // constructor argument, between emailSubject and type.
                    val _columnIndexOfContent: Int =
                        getColumnIndexOrThrow(_stmt, "contentParts")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
                    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfDepartment: Int =
                        getColumnIndexOrThrow(_stmt, "department")
                    val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
                    val _columnIndexOfBotAnswer: Int =
                        getColumnIndexOrThrow(_stmt, "botAnswer")
                    val _columnIndexOfTimeMilliseconds: Int =
                        getColumnIndexOrThrow(_stmt, "timeMilliseconds")
                    val _columnIndexOfAgentId: Int = getColumnIndexOrThrow(_stmt, "agentId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfFlagCreateChat: Int =
                        getColumnIndexOrThrow(_stmt, "flagCreateChat")
                    val _columnIndexOfFlagBotAnswer: Int =
                        getColumnIndexOrThrow(_stmt, "flagBotAnswer")
                    val _columnIndexOfIsBroadcastChat: Int =
                        getColumnIndexOrThrow(_stmt, "isBroadcastChat")
                    val _columnIndexOfIsPrivate: Int =
                        getColumnIndexOrThrow(_stmt, "isPrivate")
                    val _columnIndexOfCustomerId: Int =
                        getColumnIndexOrThrow(_stmt, "customerId")
                    // Unlike case 3, an empty result is allowed here and yields null, so callers
                    // must handle a null return.
                    val _result: DMessageOutModel?
                    if (_stmt.step()) {
                        val _tmpCid: String
                        _tmpCid = _stmt.getText(_columnIndexOfCid)
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        // emailSubject, files, department, article, botAnswer and customerId are
                        // the nullable columns, and each is checked with isNull before it is read.
                        // Every other column is read directly.
                        val _tmpEmailSubject: String?
                        if (_stmt.isNull(_columnIndexOfEmailSubject)) {
                            _tmpEmailSubject = null
                        } else {
                            _tmpEmailSubject = _stmt.getText(_columnIndexOfEmailSubject)
                        }
                        val _tmpContentParts: String
                        _tmpContentParts = _stmt.getText(_columnIndexOfContent)
                        val _tmpType: String
                        _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpFrom: String
                        _tmpFrom = _stmt.getText(_columnIndexOfFrom)
                        val _tmpTime: String
                        _tmpTime = _stmt.getText(_columnIndexOfTime)
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
                        }
                        val _tmpDepartment: String?
                        if (_stmt.isNull(_columnIndexOfDepartment)) {
                            _tmpDepartment = null
                        } else {
                            _tmpDepartment = _stmt.getText(_columnIndexOfDepartment)
                        }
                        val _tmpArticle: String?
                        if (_stmt.isNull(_columnIndexOfArticle)) {
                            _tmpArticle = null
                        } else {
                            _tmpArticle = _stmt.getText(_columnIndexOfArticle)
                        }
                        val _tmpBotAnswer: String?
                        if (_stmt.isNull(_columnIndexOfBotAnswer)) {
                            _tmpBotAnswer = null
                        } else {
                            _tmpBotAnswer = _stmt.getText(_columnIndexOfBotAnswer)
                        }
                        // timeMilliseconds stays a Long. It is also the ORDER BY key that chose
                        // this row.
                        val _tmpTimeMilliseconds: Long
                        _tmpTimeMilliseconds = _stmt.getLong(_columnIndexOfTimeMilliseconds)
                        val _tmpAgentId: Int
                        _tmpAgentId = _stmt.getLong(_columnIndexOfAgentId).toInt()
                        val _tmpChatId: Int
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
                        val _tmpFlagCreateChat: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfFlagCreateChat).toInt()
                        _tmpFlagCreateChat = _tmp != 0
                        val _tmpFlagBotAnswer: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfFlagBotAnswer).toInt()
                        _tmpFlagBotAnswer = _tmp_1 != 0
                        val _tmpIsBroadcastChat: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsBroadcastChat).toInt()
                        _tmpIsBroadcastChat = _tmp_2 != 0
                        val _tmpIsPrivate: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
                        _tmpIsPrivate = _tmp_3 != 0
                        // customerId becomes Int?, so a NULL column stays distinct from a stored
                        // 0.
                        val _tmpCustomerId: Int?
                        if (_stmt.isNull(_columnIndexOfCustomerId)) {
                            _tmpCustomerId = null
                        } else {
                            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId).toInt()
                        }
                        // There are nineteen positional arguments, and their order must match
                        // DMessageOutModel's constructor. Case 7 repeats the same list and must
                        // change with it.
                        _result = DMessageOutModel(_tmpCid,_tmpId,_tmpEmailSubject,_tmpContentParts,_tmpType,_tmpFrom,_tmpTime,_tmpFiles,_tmpDepartment,_tmpArticle,_tmpBotAnswer,_tmpTimeMilliseconds,_tmpAgentId,_tmpChatId,_tmpFlagCreateChat,_tmpFlagBotAnswer,_tmpIsBroadcastChat,_tmpIsPrivate,_tmpCustomerId)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            7 -> {
                // Case 7 lists all rows with flagCreateChat = 1, oldest timeMilliseconds first,
                // and returns an empty list when none match.
                val it = p1 as SQLiteConnection
                // The filter compares with 1 exactly, so a row holding 2 is excluded here even
                // though the mapping below would read 2 as true.
                val _sql: String =
                    "SELECT * FROM DMessageOutModel WHERE flagCreateChat = 1 ORDER BY timeMilliseconds"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    val _columnIndexOfCid: Int = getColumnIndexOrThrow(_stmt, "cid")
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEmailSubject: Int =
                        getColumnIndexOrThrow(_stmt, "emailSubject")
                    val _columnIndexOfContent: Int =
                        getColumnIndexOrThrow(_stmt, "contentParts")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
                    val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                    val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
                    val _columnIndexOfDepartment: Int =
                        getColumnIndexOrThrow(_stmt, "department")
                    val _columnIndexOfArticle: Int = getColumnIndexOrThrow(_stmt, "article")
                    val _columnIndexOfBotAnswer: Int =
                        getColumnIndexOrThrow(_stmt, "botAnswer")
                    val _columnIndexOfTimeMilliseconds: Int =
                        getColumnIndexOrThrow(_stmt, "timeMilliseconds")
                    val _columnIndexOfAgentId: Int = getColumnIndexOrThrow(_stmt, "agentId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfFlagCreateChat: Int =
                        getColumnIndexOrThrow(_stmt, "flagCreateChat")
                    val _columnIndexOfFlagBotAnswer: Int =
                        getColumnIndexOrThrow(_stmt, "flagBotAnswer")
                    val _columnIndexOfIsBroadcastChat: Int =
                        getColumnIndexOrThrow(_stmt, "isBroadcastChat")
                    val _columnIndexOfIsPrivate: Int =
                        getColumnIndexOrThrow(_stmt, "isPrivate")
                    val _columnIndexOfCustomerId: Int =
                        getColumnIndexOrThrow(_stmt, "customerId")
                    val _result: MutableList<DMessageOutModel> = mutableListOf()
                    // Each row goes through the same null checks and integer-to-boolean rules as
                    // case 6, so the two cases produce identical objects for identical rows.
                    while (_stmt.step()) {
                        val _item: DMessageOutModel
                        val _tmpCid: String
                        _tmpCid = _stmt.getText(_columnIndexOfCid)
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpEmailSubject: String?
                        if (_stmt.isNull(_columnIndexOfEmailSubject)) {
                            _tmpEmailSubject = null
                        } else {
                            _tmpEmailSubject = _stmt.getText(_columnIndexOfEmailSubject)
                        }
                        val _tmpContentParts: String
                        _tmpContentParts = _stmt.getText(_columnIndexOfContent)
                        val _tmpType: String
                        _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpFrom: String
                        _tmpFrom = _stmt.getText(_columnIndexOfFrom)
                        val _tmpTime: String
                        _tmpTime = _stmt.getText(_columnIndexOfTime)
                        val _tmpFiles: String?
                        if (_stmt.isNull(_columnIndexOfFiles)) {
                            _tmpFiles = null
                        } else {
                            _tmpFiles = _stmt.getText(_columnIndexOfFiles)
                        }
                        val _tmpDepartment: String?
                        if (_stmt.isNull(_columnIndexOfDepartment)) {
                            _tmpDepartment = null
                        } else {
                            _tmpDepartment = _stmt.getText(_columnIndexOfDepartment)
                        }
                        val _tmpArticle: String?
                        if (_stmt.isNull(_columnIndexOfArticle)) {
                            _tmpArticle = null
                        } else {
                            _tmpArticle = _stmt.getText(_columnIndexOfArticle)
                        }
                        val _tmpBotAnswer: String?
                        if (_stmt.isNull(_columnIndexOfBotAnswer)) {
                            _tmpBotAnswer = null
                        } else {
                            _tmpBotAnswer = _stmt.getText(_columnIndexOfBotAnswer)
                        }
                        val _tmpTimeMilliseconds: Long
                        _tmpTimeMilliseconds = _stmt.getLong(_columnIndexOfTimeMilliseconds)
                        val _tmpAgentId: Int
                        _tmpAgentId = _stmt.getLong(_columnIndexOfAgentId).toInt()
                        val _tmpChatId: Int
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
                        val _tmpFlagCreateChat: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfFlagCreateChat).toInt()
                        _tmpFlagCreateChat = _tmp != 0
                        val _tmpFlagBotAnswer: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfFlagBotAnswer).toInt()
                        _tmpFlagBotAnswer = _tmp_1 != 0
                        val _tmpIsBroadcastChat: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsBroadcastChat).toInt()
                        _tmpIsBroadcastChat = _tmp_2 != 0
                        val _tmpIsPrivate: Boolean
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
                        _tmpIsPrivate = _tmp_3 != 0
                        val _tmpCustomerId: Int?
                        if (_stmt.isNull(_columnIndexOfCustomerId)) {
                            _tmpCustomerId = null
                        } else {
                            _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId).toInt()
                        }
                        _item = DMessageOutModel(_tmpCid,_tmpId,_tmpEmailSubject,_tmpContentParts,_tmpType,_tmpFrom,_tmpTime,_tmpFiles,_tmpDepartment,_tmpArticle,_tmpBotAnswer,_tmpTimeMilliseconds,_tmpAgentId,_tmpChatId,_tmpFlagCreateChat,_tmpFlagBotAnswer,_tmpIsBroadcastChat,_tmpIsPrivate,_tmpCustomerId)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            8 -> {
                // Case 8 deletes the rows case 7 would return, plus every row whose chatId is -1.
                // It returns Unit, not a count of deleted rows.
                val it = p1 as SQLiteConnection
                val _sql: String =
                    "DELETE FROM DMessageOutModel WHERE flagCreateChat = 1 OR chatId = -1"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    // A DELETE yields no rows, so one step runs it to completion, and the Boolean
                    // that step returns is not used.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }

            9 -> {
                // Case 9 removes every row of DMessageOutModel, but the table itself remains.
                val it = p1 as SQLiteConnection
                val _sql: String = "DELETE FROM DMessageOutModel"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }

            10 -> {
                // Case 10 deletes only rows whose id is -1, because the constant -1 is bound to
                // the placeholder rather than the id property.
                val it = p1 as SQLiteConnection
                val _sql: String = "DELETE FROM DMessageOutModel WHERE id = ?"
                val _stmt: SQLiteStatement = it.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, (-1).toLong())
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }

            11 -> {
                // Case 11 passes a non-null Long to formatTime with the pattern below and returns
                // whatever formatTime produces.
                val it = p1 as Long
                return formatTime(it, "hh:mm:ss dd:MM ")
            }

            12 -> {
                // Case 12 is a predicate. It returns true only when createdWith is
                // CUSTOMER_MESSAGE, and the result comes back boxed as Any?.
                val it = p1 as ChatData
                return it.createdWith == ChatData.CreatedWith.CUSTOMER_MESSAGE
            }

            14 -> {
                // Case 14 turns a regex match into a javascript: URL string that calls
                // makeItScroll with the text of capture group 1.
                val it = p1 as MatchResult
                // groups[1] is null when group 1 took no part in the match, and then an empty
                // string is used. A match whose group 1 is abc returns
                // javascript:makeItScroll('abc');.
                val finalValue = it.groups[1]?.value ?: ""
                return "javascript:makeItScroll('$finalValue');"
            }

            15 -> {
                // Case 15 returns the whole matched substring, which is group 0, not any capture
                // group.
                val it = p1 as MatchResult
                return it.value
            }

            16 -> {
                // Case 16 is the only branch whose cast accepts null. A null Location stores "0"
                // for both latitude and longitude.
                val newLocation = p1 as Location?
                LocationPreference.latitude = newLocation?.latitude?.toString() ?: "0"
                // Each coordinate is stored as Double.toString text, so a latitude of 27.7 is
                // stored as "27.7". The two properties are written one after the other, latitude
                // first.
                LocationPreference.longitude = newLocation?.longitude?.toString() ?: "0"
            }

            17 -> {
                val it = p1 as GeneralSuccessResponse
            }

            18 -> {
                val it = p1 as Throwable
                it.localizedMessage
            }

            19 -> {
                val it = p1 as LogActionDto
                it.msgText
            }

            20 -> {
                val it = p1 as Throwable
                // printStackTrace writes the throwable's trace to standard error, and the branch
                // then falls through to return Unit. Cases 22, 23, 25 and 26 do the same.
                it.printStackTrace()
            }

            21 -> {
                // Case 21 is a predicate on DisplayPair. It returns true only when type equals
                // PENDINGORDERS exactly, with the same case and no extra spaces.
                val it = p1 as DisplayPair
                return it.type == "PENDINGORDERS"
            }

            22 -> {
                val it = p1 as Throwable
                it.printStackTrace()
            }

            23 -> {
                val it = p1 as Throwable
                it.printStackTrace()
            }

            24 -> {
                val it = p1 as LogActionDto
                it.msgText
            }

            25 -> {
                val it = p1 as Throwable
                it.printStackTrace()
            }

            26 -> {
                val it = p1 as Throwable
                it.printStackTrace()
            }

            27 -> {
                val it = p1 as String
            }

        }
        // Reached by every branch without its own return, including the DELETE cases and the
        // log-only cases, and by any caseId not listed.
        return Unit
    }
}
