/*
 * Every message is reported as handled, whatever the kind or the button pressed.
 */
package app.api.task

import android.os.Handler
import android.os.Message
import com.app.foodmandu.util.Util

/**
 * Answer of an information dialog. Most kinds only inform (0 an invalid web link, 1 and 2 a
 * delivery date or time slot that cannot be chosen, 5 the shake game's rules), so the dialog's own
 * dismissal is all there is to do. Kind 3 follows a failed guest sign-in: without a session the
 * screen behind it cannot load, so it is closed.
 */
class FeedbackMessageHandler(private val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // With no current activity there is nothing to finish, so the message is just consumed.
        if (kind == 3 && msg.what == Util.DIALOG_CONFIRM) {
            Util.getCurrentActivity()?.finish()
        }
        // Returning true tells the Handler that no further handling is needed.
        return true
    }
}
