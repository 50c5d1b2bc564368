/*
 * Passes every received push, chat or not, to SyneVik.showNotification. When a chat push arrives
 * before the chat SDK is running, it starts the SDK first.
 */
package com.app.foodmandu.mvpArch.feature.notification

import com.app.foodmandu.feature.bottomNav.home.HelpcrunchInitializerUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.SyneVik

/** Receives the app's pushes: a support-chat push goes to the chat SDK, which shows it. */
class PushMessagingService : FirebaseMessagingService() {

    /**
     * Because of the chatId check, other pushes never start the SDK, and an SDK that is already
     * running is not started again.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // A push can come before the chat was opened: the chat starts with the stored chat account, so
        // that a tap on its notification reaches a working chat.
        if (message.data.containsKey("chatId") && !SyneVik.isInitialized()) HelpcrunchInitializerUtil.initialize(this)
        SyneVik.showNotification(this, message.data)
    }
}
