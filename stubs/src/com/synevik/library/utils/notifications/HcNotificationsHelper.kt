// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: shows chat pushes
// as notifications, with an inline reply.
package com.synevik.library.utils.notifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import app.notification.NotificationBitmapLoader
import com.synevik.library.di.NotificationsModuleHandler
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.utils.theme_controller.ThemeController

class HcNotificationsHelper(
    private val context: Context,
    private val themeController: ThemeController,
    private val handler: NotificationsModuleHandler,
    private val config: Config,
) {
    class Config {
        var notificationChannelId: String = "com.synevik.sdk.ANDROID.customer"
        var inlineReplyActionKey: String = "com.synevik.library.ACTION_MESSAGE_REPLY"
        var notificationId: Int = 0
        var groupKey: String = "customer"
        var replyReceiver: Class<out BroadcastReceiver>? = null
        var mainActivity: Class<out Activity>? = null
    }

    /**
     * Shows a chat push: its avatar is loaded first (this stand-in loads none, the failed-load case),
     * then NotificationBitmapLoader draws the avatar and shows the notification through [b].
     */
    fun showNotification(push: HCPushDataModel) {
        NotificationBitmapLoader(push, themeController.theme.notificationTheme, Typeface.DEFAULT, this, context)(null)
    }

    /** Shows [push] with its [avatar] as the large icon; a second push of the same chat ([chatId]) replaces the first. */
    fun b(context: Context, avatar: Bitmap, push: HCPushDataModel, chatId: Int) {
        if (!handler.shouldShow(push, null)) return
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(
                NotificationChannel(config.notificationChannelId, "Support chat", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val builder = NotificationCompat.Builder(context, config.notificationChannelId)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(push.authorName ?: push.title)
            .setContentText(push.text)
            .setLargeIcon(avatar)
            .setColor(themeController.theme.mainColor)
            .setGroup(config.groupKey)
            .setAutoCancel(true)
        config.mainActivity?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(context, chatId, Intent(context, it).putExtra(EXTRA_CHAT_ID, chatId),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        config.replyReceiver?.let {
            val reply = RemoteInput.Builder(KEY_REPLY).setLabel("Reply").build()
            val intent = PendingIntent.getBroadcast(
                context, chatId,
                Intent(context, it).setAction(config.inlineReplyActionKey).putExtra(EXTRA_CHAT_ID, chatId),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            builder.addAction(
                NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, "Reply", intent)
                    .addRemoteInput(reply).build()
            )
        }
        try {
            NotificationManagerCompat.from(context).notify(config.notificationId + chatId, builder.build())
        } catch (e: SecurityException) {
            // Without the notification permission the push is dropped, as the system would.
        }
    }

    fun cancel(chatId: Int) {
        NotificationManagerCompat.from(context).cancel(config.notificationId + chatId)
    }

    companion object {
        const val EXTRA_CHAT_ID = "hc_chat_id"
        const val KEY_REPLY = "hc_reply"
    }
}
