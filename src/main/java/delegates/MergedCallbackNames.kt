package delegates

/*
 * The merged callback classes that this package's call sites name: each name is the shared
 * class that does that work, with the same constructor and kinds.
 */
typealias DelegateAdapter = app.api.task.TaskAdapter
