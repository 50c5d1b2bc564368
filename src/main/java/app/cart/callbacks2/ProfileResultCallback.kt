package app.cart.callbacks2

/**
 * What RxFunctionAdapter's remaining kinds hand the value to: the restaurant screen's result and
 * error callbacks, all plain functions of the value.
 */
typealias ProfileResultCallback = Function1<Any?, Any?>
