/*
 * Defines one gate for event handlers; the implementation keeps its time window per instance.
 */
package com.app.foodmandu.util

import android.os.SystemClock

/**
 * Lets one of several quick events through: used by Compose clicks so a double tap runs the
 * action once.
 */
interface MultipleEventsCutter {
    fun processEvent(event: () -> Unit)
}

/** Drops an event that follows the last accepted one within 300 ms. */
class MultipleEventsCutterImpl : MultipleEventsCutter {
    /**
     * Starting at 0 lets the first event through, because the uptime clock is far past 300 ms.
     */
    private var lastEventTimeMs = 0L

    override fun processEvent(event: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // If an event is accepted at 1000 ms, one at 1200 ms is dropped and one at 1300 ms runs;
        // dropped events do not move the window.
        if (now - lastEventTimeMs >= 300L) {
            lastEventTimeMs = now
            event()
        }
    }
}
