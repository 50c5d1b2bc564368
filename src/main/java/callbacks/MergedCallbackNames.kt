/*
 * Type aliases only. Each name resolves to its target class at compile time, so nothing exists at
 * runtime and the constructors are the target's.
 */
package callbacks

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias CallbackConsumer = app.core.shared.ConsumerAdapter
typealias EmitterCallback = app.core.shared.ErrorHandler
typealias OrderEmitterCallback = app.core.shared.OrderResponseHandler
typealias RepositoryEmitterCallback = app.core.shared.ResultConsumer2
