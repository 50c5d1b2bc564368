package app.cart.actions

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter

/**
 * The payment-gateway request of the checkout's navigation action: [CartConfirmTokenFunction]
 * under the name that action uses.
 */
class NavigationRequestFunction(presenter: CartCheckoutPresenter, cartId: Int?, total: Double?, mode: Int) :
    CartConfirmTokenFunction(presenter, cartId, total, mode)
