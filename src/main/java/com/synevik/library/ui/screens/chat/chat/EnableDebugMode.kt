/*
 * Turns on two boolean preference flags, then adds a tech message announcing debug mode to the
 * chat.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.messages.MessageModel

internal suspend fun HcChatViewModel.enableDebugMode() {
    val preferencesEditor = storage.preferences.edit()
    preferencesEditor.putBoolean("enable_logger_chat", true)
    preferencesEditor.putBoolean("enable_debug", true)
    // apply saves in the background without blocking.
    preferencesEditor.apply()

    val message = createMessage(
        "Debug mode is enabled",
        from = MessageModel.From.TECH
    )
    messagesDelegate.addMessages(listOf(message))
}
