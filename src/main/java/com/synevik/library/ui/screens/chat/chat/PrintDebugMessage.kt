package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.utils.extensions.appendBold
import com.synevik.library.utils.extensions.appendHeader
import com.synevik.library.utils.extensions.appendKeyValues
import appenders.ChatStateAppender
import appenders.HcUserModelAppender
import appenders.SocketStatusAppender

/**
 * Prints debug information about various internal states
 * as formatted Markdown text messages in the chat.
 *
 * This function generates a status message based on the given debug type and
 * displays it in the chat interface as a local message.
 *
 * @param debugType The type of debug data to display (e.g., connection status, user data).
 */
internal suspend fun HcChatViewModel.printDebugMessage(
    debugType: String,
) {
    /**
     * A string containing formatted debug message to print in the chat.
     *
     * The content of this variable changes depending on the [debugType]
     * and shows information about the socket connection, SDK data,
     * chat status, or user info in Markdown format.
     */
    val statusMessage = when (debugType) {
        "MENU_SHOW_USER_DATA_VALUE" -> {
            // The user model may be null, and then a placeholder line replaces the key-value list.
            val userModel = userModel()
            buildString {
                appendHeader(3, "User Info", this)
                if (userModel == null) {
                    append("No user information available.")
                } else {
                    appendKeyValues(HcUserModelAppender(userModel))
                }
            }
        }

        "MENU_SHOW_CONNECTION_STATUS" -> {
            // The status is read once, so the key-value list and the event list come from the same
            // snapshot.
            val status = socketManager.client.status.value
            buildString {
                appendHeader(3, "Socket Status", this)
                appendKeyValues(SocketStatusAppender(status))
                // A blank line separates the key-value block from the Events header.
                append('\n')
                appendHeader(4, "Events", this)
                if (status.events.isEmpty()) {
                    append("No events subscribed.")
                } else {
                    // Each subscribed event becomes its own Markdown bullet ending in a newline,
                    // e.g. two events give "- a\n- b\n".
                    status.events.toList()
                        .map { "- $it" }
                        .forEach { append("$it\n") }
                }
            }
        }

        "MENU_SHOW_SDK_DATA" -> buildString {
            appendBold("Version:")
            append(" ")
            append("3.4.7")
        }

        "MENU_SHOW_CHAT_STATUS" -> {
            // The chat state is read once, so the header and all values come from the same
            // snapshot.
            val state = chatState.value
            buildString {
                appendHeader(3, "Chat State", this)
                appendKeyValues(ChatStateAppender(state))
            }
        }

        else -> {
            "Unknown debug type: $debugType"
        }
    }

    // The text is wrapped by createTestMessage and added to the list through messagesDelegate.
    val message = createTestMessage(statusMessage)
    messagesDelegate.addMessages(listOf(message))
}
