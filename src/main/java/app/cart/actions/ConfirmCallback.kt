/*
 * Because it is a single-method interface, a lambda that takes the no-call flag and the optional
 * comment can serve as the callback.
 */
package app.cart.actions

/**
 * Answer of the order-summary sheet: whether the rider may deliver without calling, and the
 * comment typed for the vendor. The checkout screen then validates and places the order.
 */
fun interface ConfirmCallback {
    operator fun invoke(confirmWithoutCall: Boolean, comment: String?)
}
