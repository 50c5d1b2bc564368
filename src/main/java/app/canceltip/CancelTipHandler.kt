/*
 * Handler callback that, whatever its kind, dismisses the dialog's message dialog if one exists,
 * then calls onFinish on the cancel-tip listener if one is set.
 */
package app.canceltip

import android.os.Handler
import android.os.Message
import com.app.foodmandu.mvpArch.feature.cart.cancelTip.CancelTipDialogFragment

class CancelTipHandler(private val dialog: CancelTipDialogFragment, private val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return when (kind) {
            0 -> {
                dialog.messageDialog?.dismiss()
                val listener = dialog.cancelTipListener
                listener?.onFinish()
                // Returning false means the Handler still runs its own handleMessage after this
                // callback.
                false
            }
            else -> {
                dialog.messageDialog?.dismiss()
                val listener = dialog.cancelTipListener
                listener?.onFinish()
                false
            }
        }
    }
}
