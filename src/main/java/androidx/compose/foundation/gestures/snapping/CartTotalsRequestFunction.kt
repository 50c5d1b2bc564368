/*
 * Each call builds a fresh totals request from the token and the values fixed at construction, so
 * the same instance yields a new request every time it is invoked.
 */
package androidx.compose.foundation.gestures.snapping

import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentPresenter

/**
 * Turns the user's token into the cart screen's totals request for one vendor: the rider tip in
 * [amount] and the promo code, through the cart-confirm totals call. The cart screen has no
 * payment method, points or device data yet, so those go as "confirm", 0 and null.
 */
class CartTotalsRequestFunction(
    private val presenter: CartFragmentPresenter,
    private val amount: Float,
    private val vendorId: String,
    private val promoCode: String?
) : (Any?) -> Any? {

    /**
     * The token must be a String, and the interactor's return value goes back to the chain
     * unchanged.
     */
    override fun invoke(token: Any?): Any? =
        presenter.cartConfirmInteractor.confirmCart(
            token as String, amount, vendorId, promoCode, "confirm", 0, null, null, presenter.disposables
        )
}
