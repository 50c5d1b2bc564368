package app.cart.callbacks2

/**
 * The feedback response handler under the name UserInfoSubscriber's kinds 22 and 24 use for it.
 */
typealias ProfileCallbackA = ProfileCallbackB
