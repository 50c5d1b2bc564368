/*
 * Compile-time aliases for the checkout call sites, each resolving to a class in app.cart.actions
 * or app.api.task. CheckoutBinding names the same TaskAdapter as the bridges and cart aliases.
 */
package checkout

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias CheckoutAdapter = app.cart.actions.FunctionAdapter
typealias CheckoutBinding = app.api.task.TaskAdapter
typealias CheckoutCall = app.cart.actions.CartCheckoutQueryFunction
typealias CheckoutError = app.cart.actions.CartCheckoutResultCallback
typealias CheckoutRequest = app.cart.actions.CartCheckoutTokenFunction
typealias CheckoutResult = app.cart.actions.CartCheckoutViewCallback
