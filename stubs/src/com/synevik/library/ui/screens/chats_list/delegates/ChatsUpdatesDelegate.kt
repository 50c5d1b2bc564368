// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: keeps the open
// chat's data current when the chat changes on the server.
package com.synevik.library.ui.screens.chats_list.delegates

import android.content.SharedPreferences
import com.synevik.library.repository.use_cases.HcLoadChatUseCase
import com.synevik.library.repository.use_cases.HcObserveCurrentChatStateUseCase
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatsUpdatesDelegate(
    private val coroutineScope: CoroutineScope,
    private val observeCurrentChatState: HcObserveCurrentChatStateUseCase,
    private val loadChatUseCase: HcLoadChatUseCase,
    private val wardenLogger: HcLogger,
    private val preferences: SharedPreferences,
) {
    private var job: Job? = null

    /** Logs each change of the open chat while the debug logger is on. */
    fun start() {
        if (job != null) return
        job = coroutineScope.launch {
            observeCurrentChatState().collect { chat ->
                if (chat != null && preferences.getBoolean("enable_logger_chat", false)) {
                    wardenLogger.log("Chats", "Open chat ${chat.id}: ${chat.status}")
                }
            }
        }
    }

    /** Loads [chatId] again, for a change event. */
    fun refresh(chatId: Int) {
        coroutineScope.launch {
            try {
                loadChatUseCase(chatId)
            } catch (e: Exception) {
                wardenLogger.error("Chats", "Reloading chat $chatId failed", e)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
