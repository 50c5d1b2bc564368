/*
 * Captures the amount, mobile number, product and payment type so that a token-emitting chain can
 * turn into a cart confirmation call in one mapping step.
 */
package app.cart.actions

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter

/**
 * Maps the auth token to the cart confirmation request of the presenter's interactor.
 */
open class CartConfirmFunction(
    val presenter: CartCheckoutPresenter,
    val total: Float,
    val mobile: String,
    val productIdentity: String?,
    val paymentType: Int,
    val productName: String?,
    val productUrl: String?
) : (String) -> Any? {

    /**
     * Always adds the fixed action "confirm" and the presenter's disposables to the captured
     * fields, and returns whatever confirmCart returns.
     */
    override fun invoke(token: String): Any? =
        presenter.cartConfirmInteractor.confirmCart(
            token, total, mobile, productIdentity,
            "confirm", paymentType, productName, productUrl,
            presenter.disposables
        )
}
