package app.cart.actions

/**
 * The name the checkout actions use for [FunctionAdapter]: the same Rx adapter around a request
 * builder or a result callback, chosen by mode.
 */
class CheckoutCallbackAdapter(function: Function1<*, *>, mode: Int) : FunctionAdapter(function, mode)
