/*
 * Runs one step against the checkout fragment when its delay ends, and skips it if the fragment
 * has been detached by then.
 */
package actions

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment

/**
 * Work the checkout screen posts for later: kind 0 places the order paid through eSewa once the
 * payment's confirmation has had time to reach the server, kind 1 scrolls the delivery places to
 * the one selected after the list was rebuilt.
 */
class DelayedTask(private val fragment: CartCheckoutFragment, private val kind: Int) : Runnable {
    override fun run() {
        // The screen may be gone by the time the delay ends; then there is nothing to update.
        if (!fragment.isAdded) return
        // Any kind other than 0 takes the scroll branch, so only kind 0 places the order.
        when (kind) {
            0 -> fragment.placeEsewaOrder()
            else -> fragment.scrollToSelectedAddress()
        }
    }
}
