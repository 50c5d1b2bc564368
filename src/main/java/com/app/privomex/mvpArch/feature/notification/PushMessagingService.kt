package com.app.foodmandu.mvpArch.feature.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.SyneVik

/** Receives the app's pushes: a support-chat push goes to the chat SDK, which shows it. */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        SyneVik.showNotification(this, message.data)
    }
}
