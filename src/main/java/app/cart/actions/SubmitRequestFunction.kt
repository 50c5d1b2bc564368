package app.cart.actions

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter

/**
 * The cart totals request of the checkout's submit action: [CartConfirmFunction] under the name
 * that action uses.
 */
class SubmitRequestFunction(
    presenter: CartCheckoutPresenter,
    total: Float,
    mobile: String,
    productIdentity: String?,
    paymentType: Int,
    productName: String?,
    productUrl: String?,
) : CartConfirmFunction(presenter, total, mobile, productIdentity, paymentType, productName, productUrl)
