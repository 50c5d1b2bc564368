// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the text a user
// typed in a chat and has not sent yet, kept per chat.
package com.synevik.library.repository

import kotlinx.coroutines.flow.Flow

interface DraftMessagesRepositoryI {
    /** The draft of a chat, "" when there is none; emits again whenever it changes. */
    fun getDraftMessageFlow(chatId: Int): Flow<String>

    /** Every draft, by chat id. */
    fun getAllDraftsFlow(): Flow<Map<Int, String>>

    /** Stores the draft; a blank text removes it. */
    suspend fun saveDraftMessage(chatId: Int, text: String?)
}
