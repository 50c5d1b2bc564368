/*
 * Always returns Unit, so it fits function-shaped adapters.
 */
package app.common.logging

/**
 * Error callback of requests whose failure the screen does not show: kind 29 drops the error,
 * so the request's Single simply never succeeds; any other kind logs its stack trace.
 */
class ErrorLogAction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // For logging kinds a null value prints nothing.
        when (kind) {
            // Kind 29 ignores the value entirely.
            29 -> {}
            else -> (value as Throwable?)?.printStackTrace()
        }
        return Unit
    }
}
