/*
 * Writes a ChatState into a ListBuilder as four labelled items: chat ID, department ID, broadcast
 * flag and closed flag. The outer invoke adds one nested appender per item in array order, so the
 * printed order comes from the array, not from the order the classes are declared. Each nested
 * appender casts its argument to StringBuilder, so it works only if appendItem passes it one.
 */
package appenders

import com.synevik.library.ui.models.chat.ChatState
import com.synevik.library.utils.extensions.ListBuilder
import app.synevik.format.StaticHelpers

class ChatStateAppender(
    private val state: ChatState
) : ((Any?) -> Unit) {
    override fun invoke(builder: Any?) {
        // A builder that is not a ListBuilder throws ClassCastException before any item is added.
        builder as ListBuilder
        for (appender in arrayOf(
            CurrentChatIdAppender(state),
            CurrentDepartmentIdAppender(state),
            IsBroadcastAppender(state),
            IsClosedAppender(state)
        )) {
            builder.appendItem(appender)
        }
    }

    private class CurrentDepartmentIdAppender(
        private val state: ChatState
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            // Each item is written as its label, a space, then the value, for example "Current
            // Department ID: " followed by state.departmentId.
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Current Department ID:", " ")
            builder.append(state.departmentId)
        }
    }

    private class CurrentChatIdAppender(
        private val state: ChatState
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Current Chat ID:", " ")
            // StringBuilder.append takes chatId as it is, with no formatting and no null default.
            builder.append(state.chatId)
        }
    }

    private class IsBroadcastAppender(
        private val state: ChatState
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is broadcast:", " ")
            // A Boolean is appended as "true" or "false", unlike HcUserModelAppender, which prints
            // Yes or No.
            builder.append(state.isBroadcast)
        }
    }

    private class IsClosedAppender(
        private val state: ChatState
    ) : ((Any?) -> Unit) {
        override fun invoke(builder: Any?) {
            builder as StringBuilder
            StaticHelpers.appendLabel(builder, "\$this\$appendItem", builder, "Is closed:", " ")
            builder.append(state.isClosed)
        }
    }
}
