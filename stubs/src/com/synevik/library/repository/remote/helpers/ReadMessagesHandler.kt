// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: tells the server
// which messages the user has seen, a short while after they were shown, one request per chat.
package com.synevik.library.repository.remote.helpers

import com.synevik.library.repository.use_cases.HcReadChatUseCase
import com.synevik.library.utils.logger.HcLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReadMessagesHandler(
    private val coroutineScope: CoroutineScope,
    private val readChatUseCase: HcReadChatUseCase,
    private val logger: HcLogger,
) {
    /** The pending request of each chat, by chat id. */
    val runnables = HashMap<Int, Job>()
    private val pendingIds = HashMap<Int, MutableSet<Int>>()

    @Synchronized
    fun markRead(chatId: Int, messageIds: Collection<Int>) {
        if (messageIds.isEmpty()) return
        pendingIds.getOrPut(chatId) { linkedSetOf() }.addAll(messageIds)
        if (runnables.containsKey(chatId)) return
        runnables[chatId] = coroutineScope.launch {
            delay(DELAY_MS)
            val ids = synchronized(this@ReadMessagesHandler) {
                runnables.remove(chatId)
                pendingIds.remove(chatId).orEmpty().toList()
            }
            try {
                readChatUseCase(chatId, ids)
            } catch (e: Exception) {
                logger.error("Read", "Marking messages read failed", e)
            }
        }
    }

    private companion object {
        const val DELAY_MS = 500L
    }
}
