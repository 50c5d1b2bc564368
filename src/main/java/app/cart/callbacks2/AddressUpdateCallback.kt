package app.cart.callbacks2

/**
 * The sign-in response handler under the name UserInfoSubscriber's kinds 12 and 14 use for it.
 */
typealias AddressUpdateCallback = LoginSuccessAction
