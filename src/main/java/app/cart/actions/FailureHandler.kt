/*
 * Turns a failed payment request into view calls: it closes both the progress dialog and the
 * view's own progress, then reports the error together with the payment mode.
 */
package app.cart.actions

import android.content.Context
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.util.Util

/**
 * Error callback of the payment requests of the checkout screen. [paymentMode] names the payment
 * flow that failed (0 Melderel, 1 to 6 the gateway token requests), so the screen can tell the
 * user which payment did not start.
 */
class FailureHandler(
    private val view: CartCheckoutView,
    private val context: Context?,
    private val paymentMode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a Throwable, or the cast fails.
        val error = value as Throwable
        Util.hideProgressDialog(context)
        view.hideProgress()
        // A bare status code ("503") travels as the message; it is passed on as the code.
        val message = error.localizedMessage
        // For the message "503" the code is 503; a null or non-numeric message gives a null code,
        // and the message itself is still passed.
        view.onCheckoutError(message?.toIntOrNull(), message, paymentMode)
    }
}
