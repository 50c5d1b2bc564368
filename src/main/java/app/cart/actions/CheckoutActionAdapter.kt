package app.cart.actions

/**
 * The name the checkout actions use for [CallbackAdapter]: the same Rx adapter whose kind says
 * which callback type it wraps.
 */
class CheckoutActionAdapter(delegate: Any, kind: Int) : CallbackAdapter(delegate, kind)
