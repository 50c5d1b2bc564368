package com.app.foodmandu.feature.offersOnShake

import android.os.Handler
import android.os.Message
import android.view.View
import com.app.foodmandu.util.Util

/**
 * Answer of the "try again" dialog: confirming lets the user shake once more.
 */
class ProperMessageCallbackLoose(private val activity: OffersOnDeviceShakeActivity) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (message.what == Util.DIALOG_CONFIRM) {
            activity.isShakeHandled = false
            activity.isLost = false
            activity.binding?.txtPrize?.visibility = View.GONE
        }
        return true
    }
}
