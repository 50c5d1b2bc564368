/*
 * Shares its AtomicBoolean with the cancellation listener, which sets it when the future is
 * cancelled.
 */
package androidx.work

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The queued half of a future-backed task (kind 1): unless the future was cancelled meanwhile,
 * runs the block and completes the future with its result, or with the exception it threw.
 */
class FutureBlockRunnable(
    private val isCancelled: AtomicBoolean,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val block: Function0<*>,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The flag is checked once, at the start, so a cancellation that arrives while the block
        // runs does not stop it.
        if (isCancelled.get()) return
        try {
            completer.set(block.invoke())
        } catch (t: Throwable) {
            // Any Throwable, errors included, completes the future exceptionally instead of
            // escaping to the running thread.
            completer.setException(t)
        }
    }
}
