/*
 * Handler.Callback for the checkout retry dialog. Only DIALOG_CONFIRM causes any work.
 */
package callbacks

import android.os.Handler
import android.os.Message
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment
import com.app.foodmandu.util.Util

/**
 * Answer of the checkout screen's retry dialog: "Retry" (kind 1) loads the cart's totals again;
 * "Cancel" leaves the screen as it is.
 */
class RetryCallback(private val fragment: CartCheckoutFragment, private val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // isAdded skips the refresh when the fragment has already left its activity by the time
        // the dialog answers.
        if (msg.what == Util.DIALOG_CONFIRM && fragment.isAdded) {
            fragment.refreshCart()
        }
        // Returning true for every message marks it handled, so the Handler's own handleMessage is
        // skipped.
        return true
    }
}
