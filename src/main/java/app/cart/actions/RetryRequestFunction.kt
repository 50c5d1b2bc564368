package app.cart.actions

import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter

/**
 * The reload request of the checkout's retry action: [CartCheckoutTokenFunction] under the name
 * that action uses.
 */
class RetryRequestFunction(presenter: CartCheckoutPresenter, mode: Int) : CartCheckoutTokenFunction(presenter, mode)
