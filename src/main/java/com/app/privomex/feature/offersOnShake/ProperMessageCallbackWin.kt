package com.app.foodmandu.feature.offersOnShake

import android.os.Handler
import android.os.Message
import app.share.ShakeShareHandler
import com.app.foodmandu.util.Util

/**
 * Answer of the "you won" dialog: confirming shares the offer (ShakeShareHandler); the dialog's
 * own dismiss action then closes the screen.
 */
class ProperMessageCallbackWin(private val activity: OffersOnDeviceShakeActivity) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (message.what == Util.DIALOG_CONFIRM) {
            ShakeShareHandler(activity, 0).handleMessage(message)
        }
        return true
    }
}
