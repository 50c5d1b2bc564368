/*
 * Two aliases let this package name the shared task adapter and the order-detail callback classes.
 */
package receivers

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias ReceiverAdapter = app.api.task.TaskAdapter
typealias ViewReceiver = orderhistory.detail.OrderHistoryDetailCallback
