package bridges

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias BridgeAdapter = app.api.task.TaskAdapter
