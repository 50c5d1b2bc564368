// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: sends the text
// typed in a chat notification's reply field.
package com.synevik.library.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.synevik.library.repository.remote.messages.MessagesSender
import com.synevik.library.utils.notifications.HcNotificationsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class HcMessageReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(HcNotificationsHelper.KEY_REPLY)?.toString()
        val chatId = intent.getIntExtra(HcNotificationsHelper.EXTRA_CHAT_ID, -1)
        if (text.isNullOrBlank() || chatId <= 0 || !SyneVik.isInitialized()) return
        val sender = SyneVik.koin.get<MessagesSender>(named("customer"))
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sender.sendMessage(chatId, text, null, null, isEmail = false, isReopen = false)
            } finally {
                pending.finish()
            }
        }
    }
}
