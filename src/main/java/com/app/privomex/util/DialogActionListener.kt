/*
 * Confirm handler for a SweetAlertDialog. It closes the dialog and then calls the target callback
 * with a message.
 */
package com.app.foodmandu.util

import android.os.Handler
import android.os.Message
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog

/**
 * A sweet-alert confirm button that closes its dialog and then tells [target] the user agreed
 * (what [Util.DIALOG_CONFIRM], obj "Yes"). kind names the screen: 3 the tip cancellation, 4 the
 * account's log-out; both do the same.
 */
class DialogActionListener(private val target: Handler.Callback, val kind: Int) :
    SweetAlertDialog.OnSweetClickListener {

    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        // Dismissed before the target runs, so the target can open another dialog without this one
        // still on screen.
        sweetAlertDialog.dismiss()
        val message = Message.obtain()
        message.what = Util.DIALOG_CONFIRM
        message.obj = "Yes"
        // Called directly on the current thread, not posted through a Handler queue.
        target.handleMessage(message)
    }
}
