package androidx.compose.foundation.lazy

import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import androidx.compose.runtime.snapshots.Snapshot
import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters

import com.synevik.library.core.options.theme.HCAvatarTheme
import com.synevik.library.core.options.theme.HCMessageAreaTheme
import com.synevik.library.core.options.theme.HCSystemAlertsTheme
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.core.options.theme.HCToolbarAreaTheme
import com.synevik.library.repository.storage.database.models.chat.draft.DDraftMessage
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel
import com.synevik.library.ui.models.knowledge_base.CategoryDetailBlock

/**
 * Shared function object; [a] selects the behaviour and [b] is the integer it works with.
 */
class j_2(argument: Int, caseIndex: Int) : (Any?) -> Any? {
    /**
     * The constructor takes the integer first and the case second, so j_2(5, 2) gives a = 2 and b
     * = 5.
     */
    @JvmField
    val a: Int = caseIndex

    @JvmField
    val b: Int = argument

    /**
     * The state argument is never read, and this constructor always selects case 0.
     */
    constructor(state: LazyListState, argument: Int) : this(argument, 0)

    override fun invoke(input: Any?): Any? {
        // Each case casts input to its own type, so a mismatched input throws ClassCastException.
        // Any a outside 0 to 10 falls to the else branch.
        return when (a) {
            0 -> {
                val p = input as NestedPrefetchScope
                val snapshot = Snapshot.a()
                var obj = if (snapshot != null) snapshot.e() else null
                val beforePreviousSnapshot = Snapshot.b(snapshot)
                Snapshot.e(snapshot, beforePreviousSnapshot, obj)
                // Two items are prefetched when no nested count was given
                val count = if (p.b() == -1) 2 else p.b()
                // The indices passed on are consecutive from b. For example, with b = 10 and no
                // nested count, 10 and 11 are passed. A count of 0 passes nothing.
                for (offset in 0 until count) {
                    p.a(b + offset)
                }
                Unit
            }
            1 -> {
                val info = input as LazyStaggeredGridItemInfo
                // Gives the item's index relative to b. For example, index 7 with b = 5 gives 2,
                // and items before b give negative values.
                info.index - b
            }
            2 -> {
                val connection = input as SQLiteConnection
                // Picks enqueued work that has not yet been scheduled, oldest enqueue first. The
                // LIMIT is whatever room is left under the bound value once already scheduled,
                // unfinished work without content-URI triggers is counted. For example, with b =
                // 20 and 15 such rows the limit is 5. With 25 such rows MAX clamps the limit to 0,
                // so no rows come back and the list is empty.
                val statement = connection.prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 ORDER BY last_enqueue_time LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))")
                try {
                    // The only placeholder is the one inside MAX, so b sets the capacity, not a
                    // row filter.
                    statement.bindLong(1, b.toLong())
                    // Column indices are looked up by name once, before stepping, so the mapping
                    // does not depend on the column order of SELECT *.
                    val idColumn = SQLiteStatementUtil.c(statement, "id")
                    val stateColumn = SQLiteStatementUtil.c(statement, "state")
                    val workerClassNameColumn = SQLiteStatementUtil.c(statement, "worker_class_name")
                    val inputMergerClassNameColumn = SQLiteStatementUtil.c(statement, "input_merger_class_name")
                    val inputColumn = SQLiteStatementUtil.c(statement, "input")
                    val outputColumn = SQLiteStatementUtil.c(statement, "output")
                    val initialDelayColumn = SQLiteStatementUtil.c(statement, "initial_delay")
                    val intervalDurationColumn = SQLiteStatementUtil.c(statement, "interval_duration")
                    val flexDurationColumn = SQLiteStatementUtil.c(statement, "flex_duration")
                    val runAttemptCountColumn = SQLiteStatementUtil.c(statement, "run_attempt_count")
                    val backoffPolicyColumn = SQLiteStatementUtil.c(statement, "backoff_policy")
                    val backoffDelayDurationColumn = SQLiteStatementUtil.c(statement, "backoff_delay_duration")
                    val lastEnqueueTimeColumn = SQLiteStatementUtil.c(statement, "last_enqueue_time")
                    val minimumRetentionDurationColumn = SQLiteStatementUtil.c(statement, "minimum_retention_duration")
                    val scheduleRequestedAtColumn = SQLiteStatementUtil.c(statement, "schedule_requested_at")
                    val runInForegroundColumn = SQLiteStatementUtil.c(statement, "run_in_foreground")
                    val outOfQuotaPolicyColumn = SQLiteStatementUtil.c(statement, "out_of_quota_policy")
                    val periodCountColumn = SQLiteStatementUtil.c(statement, "period_count")
                    val generationColumn = SQLiteStatementUtil.c(statement, "generation")
                    val nextScheduleTimeOverrideColumn = SQLiteStatementUtil.c(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationColumn = SQLiteStatementUtil.c(statement, "next_schedule_time_override_generation")
                    val stopReasonColumn = SQLiteStatementUtil.c(statement, "stop_reason")
                    val traceTagColumn = SQLiteStatementUtil.c(statement, "trace_tag")
                    val backoffOnSystemInterruptionsColumn = SQLiteStatementUtil.c(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeColumn = SQLiteStatementUtil.c(statement, "required_network_type")
                    val requiredNetworkRequestColumn = SQLiteStatementUtil.c(statement, "required_network_request")
                    val requiresChargingColumn = SQLiteStatementUtil.c(statement, "requires_charging")
                    val requiresDeviceIdleColumn = SQLiteStatementUtil.c(statement, "requires_device_idle")
                    val requiresBatteryNotLowColumn = SQLiteStatementUtil.c(statement, "requires_battery_not_low")
                    val requiresStorageNotLowColumn = SQLiteStatementUtil.c(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayColumn = SQLiteStatementUtil.c(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayColumn = SQLiteStatementUtil.c(statement, "trigger_max_content_delay")
                    val contentUriTriggersColumn = SQLiteStatementUtil.c(statement, "content_uri_triggers")
                    val list = ArrayList<WorkSpec>()
                    while (statement.step()) {
                        val id = statement.M0(idColumn)
                        // State and the other enum-like columns are stored as integers and turned
                        // back into their types through WorkTypeConverters.
                        val state = WorkTypeConverters.f(statement.getLong(stateColumn).toInt())
                        val workerClassName = statement.M0(workerClassNameColumn)
                        val inputMergerClassName = statement.M0(inputMergerClassNameColumn)
                        val inputData = Data.Companion.a(statement.getBlob(inputColumn))
                        val output = Data.Companion.a(statement.getBlob(outputColumn))
                        val initialDelay = statement.getLong(initialDelayColumn)
                        val intervalDuration = statement.getLong(intervalDurationColumn)
                        val flexDuration = statement.getLong(flexDurationColumn)
                        val runAttemptCount = statement.getLong(runAttemptCountColumn).toInt()
                        val backoffPolicy = WorkTypeConverters.c(statement.getLong(backoffPolicyColumn).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationColumn)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn)
                        // Flags are stored as integers, and any nonzero value reads as true.
                        val runInForeground = statement.getLong(runInForegroundColumn).toInt() != 0
                        val outOfQuotaPolicy = WorkTypeConverters.e(statement.getLong(outOfQuotaPolicyColumn).toInt())
                        val periodCount = statement.getLong(periodCountColumn).toInt()
                        val generation = statement.getLong(generationColumn).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationColumn).toInt()
                        val stopReason = statement.getLong(stopReasonColumn).toInt()
                        // trace_tag may be NULL, so it is checked before reading text.
                        val traceTag = if (statement.isNull(traceTagColumn)) null else statement.M0(traceTagColumn)
                        // The column is nullable, so the stored value maps to three outcomes: NULL
                        // becomes null, 0 becomes false, and any other value becomes true.
                        val backoffOnSystemInterruptionsValue: Int? =
                            if (statement.isNull(backoffOnSystemInterruptionsColumn)) {
                                null
                            } else {
                                statement.getLong(backoffOnSystemInterruptionsColumn).toInt()
                            }
                        val backoffOnSystemInterruptions: Boolean? =
                            if (backoffOnSystemInterruptionsValue != null) backoffOnSystemInterruptionsValue != 0 else null
                        val requiredNetworkType = WorkTypeConverters.d(statement.getLong(requiredNetworkTypeColumn).toInt())
                        val requiredNetworkRequestCompat = WorkTypeConverters.j(statement.getBlob(requiredNetworkRequestColumn))
                        val requiresCharging = statement.getLong(requiresChargingColumn).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleColumn).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowColumn).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowColumn).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn)
                        val contentUriTriggers = WorkTypeConverters.a(statement.getBlob(contentUriTriggersColumn))
                        // The constraint columns are gathered into one Constraints value before
                        // the WorkSpec is built.
                        val constraints = Constraints(requiredNetworkRequestCompat, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers)
                        // Arguments are positional, so their order must match the WorkSpec
                        // constructor exactly.
                        list.add(WorkSpec(id, state, workerClassName, inputMergerClassName, inputData, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions))
                    }
                    // Returns an empty list when the query yields no rows.
                    list
                } finally {
                    statement.close()
                }
            }
            3 -> {
                val connection = input as SQLiteConnection
                // LIMIT 1 with a single step means at most one draft is returned for the chat.
                val statement = connection.prepare("SELECT * FROM DDraftMessage WHERE chatId = ? LIMIT 1")
                try {
                    statement.bindLong(1, b.toLong())
                    val chatIdColumn = SQLiteStatementUtil.c(statement, "chatId")
                    val textColumn = SQLiteStatementUtil.c(statement, "text")
                    val timestampColumn = SQLiteStatementUtil.c(statement, "timestamp")
                    // When no row matches the chat, the result is null rather than an empty value.
                    if (statement.step()) {
                        // chatId is read as a Long and narrowed with toInt, which keeps only the
                        // low 32 bits.
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        // text may be NULL, while chatId and timestamp are read as non-null
                        // numbers.
                        val text = if (statement.isNull(textColumn)) null else statement.M0(textColumn)
                        val timestamp = statement.getLong(timestampColumn)
                        DDraftMessage(text, chatId, timestamp)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            4 -> {
                val connection = input as SQLiteConnection
                // This case runs the same query and mapping as case 3.
                val statement = connection.prepare("SELECT * FROM DDraftMessage WHERE chatId = ? LIMIT 1")
                try {
                    statement.bindLong(1, b.toLong())
                    val chatIdColumn = SQLiteStatementUtil.c(statement, "chatId")
                    val textColumn = SQLiteStatementUtil.c(statement, "text")
                    val timestampColumn = SQLiteStatementUtil.c(statement, "timestamp")
                    if (statement.step()) {
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        val text = if (statement.isNull(textColumn)) null else statement.M0(textColumn)
                        val timestamp = statement.getLong(timestampColumn)
                        DDraftMessage(text, chatId, timestamp)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            5 -> {
                val connection = input as SQLiteConnection
                // Ordering by timeMilliseconds descending with LIMIT 1 returns only the newest
                // message for the chat, or null when there is none.
                val statement = connection.prepare("SELECT * FROM DMessageOutModel WHERE chatId = ? ORDER BY timeMilliseconds DESC LIMIT 1")
                try {
                    statement.bindLong(1, b.toLong())
                    val cidColumn = SQLiteStatementUtil.c(statement, "cid")
                    val idColumn = SQLiteStatementUtil.c(statement, "id")
                    val emailSubjectColumn = SQLiteStatementUtil.c(statement, "emailSubject")
                    val contentPartsColumn = SQLiteStatementUtil.c(statement, "contentParts")
                    val typeColumn = SQLiteStatementUtil.c(statement, "type")
                    val fromColumn = SQLiteStatementUtil.c(statement, "from")
                    val timeColumn = SQLiteStatementUtil.c(statement, "time")
                    val filesColumn = SQLiteStatementUtil.c(statement, "files")
                    val departmentColumn = SQLiteStatementUtil.c(statement, "department")
                    val articleColumn = SQLiteStatementUtil.c(statement, "article")
                    val botAnswerColumn = SQLiteStatementUtil.c(statement, "botAnswer")
                    val timeMillisecondsColumn = SQLiteStatementUtil.c(statement, "timeMilliseconds")
                    val agentIdColumn = SQLiteStatementUtil.c(statement, "agentId")
                    val chatIdColumn = SQLiteStatementUtil.c(statement, "chatId")
                    val flagCreateChatColumn = SQLiteStatementUtil.c(statement, "flagCreateChat")
                    val flagBotAnswerColumn = SQLiteStatementUtil.c(statement, "flagBotAnswer")
                    val isBroadcastChatColumn = SQLiteStatementUtil.c(statement, "isBroadcastChat")
                    val isPrivateColumn = SQLiteStatementUtil.c(statement, "isPrivate")
                    val customerIdColumn = SQLiteStatementUtil.c(statement, "customerId")
                    if (statement.step()) {
                        val cid = statement.M0(cidColumn)
                        // id, agentId and chatId are narrowed from Long with toInt.
                        val id = statement.getLong(idColumn).toInt()
                        // emailSubject, files, department, article and botAnswer are nullable
                        // columns and are each checked before reading. cid, contentParts, type,
                        // from and time are read without a check.
                        val emailSubject = if (statement.isNull(emailSubjectColumn)) null else statement.M0(emailSubjectColumn)
                        val contentParts = statement.M0(contentPartsColumn)
                        val type = statement.M0(typeColumn)
                        val from = statement.M0(fromColumn)
                        val time = statement.M0(timeColumn)
                        val files = if (statement.isNull(filesColumn)) null else statement.M0(filesColumn)
                        val department = if (statement.isNull(departmentColumn)) null else statement.M0(departmentColumn)
                        val article = if (statement.isNull(articleColumn)) null else statement.M0(articleColumn)
                        val botAnswer = if (statement.isNull(botAnswerColumn)) null else statement.M0(botAnswerColumn)
                        val timeMilliseconds = statement.getLong(timeMillisecondsColumn)
                        val agentId = statement.getLong(agentIdColumn).toInt()
                        val chatId = statement.getLong(chatIdColumn).toInt()
                        val flagCreateChat = statement.getLong(flagCreateChatColumn).toInt() != 0
                        val flagBotAnswer = statement.getLong(flagBotAnswerColumn).toInt() != 0
                        val isBroadcastChat = statement.getLong(isBroadcastChatColumn).toInt() != 0
                        val isPrivate = statement.getLong(isPrivateColumn).toInt() != 0
                        // customerId stays null when the column is NULL rather than defaulting to
                        // 0.
                        val customerId: Int? =
                            if (statement.isNull(customerIdColumn)) null else statement.getLong(customerIdColumn).toInt()
                        // Arguments are positional, so their order must match the DMessageOutModel
                        // constructor.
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
                // This returns every message for the chat, newest first, and an empty list when
                // the chat has none.
                val statement = connection.prepare("SELECT * FROM DMessageOutModel WHERE chatId = ? ORDER BY timeMilliseconds DESC")
                try {
                    statement.bindLong(1, b.toLong())
                    val cidColumn = SQLiteStatementUtil.c(statement, "cid")
                    val idColumn = SQLiteStatementUtil.c(statement, "id")
                    val emailSubjectColumn = SQLiteStatementUtil.c(statement, "emailSubject")
                    val contentPartsColumn = SQLiteStatementUtil.c(statement, "contentParts")
                    val typeColumn = SQLiteStatementUtil.c(statement, "type")
                    val fromColumn = SQLiteStatementUtil.c(statement, "from")
                    val timeColumn = SQLiteStatementUtil.c(statement, "time")
                    val filesColumn = SQLiteStatementUtil.c(statement, "files")
                    val departmentColumn = SQLiteStatementUtil.c(statement, "department")
                    val articleColumn = SQLiteStatementUtil.c(statement, "article")
                    val botAnswerColumn = SQLiteStatementUtil.c(statement, "botAnswer")
                    val timeMillisecondsColumn = SQLiteStatementUtil.c(statement, "timeMilliseconds")
                    val agentIdColumn = SQLiteStatementUtil.c(statement, "agentId")
                    val chatIdColumn = SQLiteStatementUtil.c(statement, "chatId")
                    val flagCreateChatColumn = SQLiteStatementUtil.c(statement, "flagCreateChat")
                    val flagBotAnswerColumn = SQLiteStatementUtil.c(statement, "flagBotAnswer")
                    val isBroadcastChatColumn = SQLiteStatementUtil.c(statement, "isBroadcastChat")
                    val isPrivateColumn = SQLiteStatementUtil.c(statement, "isPrivate")
                    val customerIdColumn = SQLiteStatementUtil.c(statement, "customerId")
                    val list = ArrayList<DMessageOutModel>()
                    // Rows are added in query order, so the list keeps the newest-first ordering.
                    while (statement.step()) {
                        val cid = statement.M0(cidColumn)
                        val id = statement.getLong(idColumn).toInt()
                        val emailSubject = if (statement.isNull(emailSubjectColumn)) null else statement.M0(emailSubjectColumn)
                        val contentParts = statement.M0(contentPartsColumn)
                        val type = statement.M0(typeColumn)
                        val from = statement.M0(fromColumn)
                        val time = statement.M0(timeColumn)
                        val files = if (statement.isNull(filesColumn)) null else statement.M0(filesColumn)
                        val department = if (statement.isNull(departmentColumn)) null else statement.M0(departmentColumn)
                        val article = if (statement.isNull(articleColumn)) null else statement.M0(articleColumn)
                        val botAnswer = if (statement.isNull(botAnswerColumn)) null else statement.M0(botAnswerColumn)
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
                    list
                } finally {
                    statement.close()
                }
            }
            // Cases 7 to 10 pass b first and the cast builder second. The input must be the
            // builder type named in each case.
            7 -> HCTheme.Builder.n(b, input as HCAvatarTheme.Builder)
            8 -> HCTheme.Builder.d(b, input as HCMessageAreaTheme.Builder)
            9 -> HCTheme.Builder.e(b, input as HCToolbarAreaTheme.Builder)
            10 -> HCTheme.Builder.k(b, input as HCSystemAlertsTheme.Builder)
            else -> {
                // Results in true only when both conditions hold. A block whose g differs from b
                // gives false whatever j is.
                val it = input as CategoryDetailBlock
                it.g == b && it.j
            }
        }
    }
}
