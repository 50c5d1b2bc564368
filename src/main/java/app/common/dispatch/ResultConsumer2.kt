package app.common.dispatch

import app.api.task.TaskAdapter

/**
 * The consumer pair of the app-info request in SearchRequestSubscription: it hands the answer
 * or the error to the wrapped handler, as the shared adapter does.
 */
class ResultConsumer2(target: Any, kind: Int) : TaskAdapter(target, kind)
