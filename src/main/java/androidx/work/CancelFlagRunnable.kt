/*
 * Setting the shared flag is its only effect; the queued block's runnable checks that same flag
 * before it runs.
 */
package androidx.work

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Cancellation listener of a future-backed task (kind 1): marks the task cancelled, so the queued
 * work that shares the flag does not run its block.
 */
class CancelFlagRunnable(private val isCancelled: AtomicBoolean, private val kind: Int) : Runnable {
    override fun run() {
        isCancelled.set(true)
    }
}
