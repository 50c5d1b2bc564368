package com.app.foodmandu.mvpArch.feature.deliveryBoyTracking

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.tracking.location.LocationServiceRunnable

/**
 * Background service of the rider tracking: while it runs it repeats [periodicRunnable] every
 * [UPDATE_INTERVAL_MS]; [pendingRunnable] is a one-off step posted once when the service starts.
 * Both are posted through LocationServiceRunnable, so the handler never holds the runnables
 * themselves. Neither step sends anything yet: the live position comes from the socket (the
 * SocketEventListener only reads the event), so the steps just record when they last ran.
 */
class LocationUpdatesService : Service() {

    private val handler = Handler(Looper.getMainLooper())

    /** When the periodic step last ran (ms since boot clock epoch), 0 before the first run. */
    var lastUpdateAt = 0L
        private set

    /** Whether the one-off start step has run. */
    var started = false
        private set

    @JvmField
    val pendingRunnable: Runnable = Runnable { started = true }

    @JvmField
    val periodicRunnable: Runnable = Runnable {
        lastUpdateAt = System.currentTimeMillis()
        handler.postDelayed(LocationServiceRunnable(this, 1), UPDATE_INTERVAL_MS)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handler.removeCallbacksAndMessages(null)
        handler.post(LocationServiceRunnable(this, 0))
        handler.post(LocationServiceRunnable(this, 1))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Read by SocketEventListener only to make sure this class is initialised. */
        @JvmField
        val classInit: Int = 0

        const val UPDATE_INTERVAL_MS = 10_000L
    }
}
