/*
 * Three aliases give this package its names for the shared task adapter and the store menu
 * callbacks.
 */
package storemenu

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias StoreMenuAdapter = app.api.task.TaskAdapter
typealias StoreMenuError = app.store.StoreMenuViewCallbacks
typealias StoreMenuResult = app.store.StoreMenuListCallbacks
