package app.cart.callbacks2

/**
 * What RxFunctionAdapter's kinds 0 and 2 hand the value to: any response callback of a request
 * (the voucher answer, the city list), all plain functions of the value.
 */
typealias ErrorConsumer = Function1<Any?, Any?>
