/*
 * Keeps the rider's latest position in Constants.overrideLat and overrideLng while tracking runs.
 * onStartCommand restarts the handler's posts and opens one Socket.IO connection per service life,
 * and that connection's position events are copied onto the main thread. MapActivity starts the
 * service with the order and stops it in its own onDestroy. onDestroy here closes the socket and
 * clears the position, so a later map starts blank. Every write to the two Constants fields
 * happens on the main looper, the thread the map reads them on.
 */
package com.app.foodmandu.mvpArch.feature.deliveryBoyTracking

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.tracking.location.LocationServiceRunnable
import app.tracking.location.SocketEventListener
import com.app.foodmandu.util.moreConstants.Constants
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket
import org.json.JSONObject

/**
 * Background service of the rider tracking: while it runs it repeats [periodicRunnable] every
 * [UPDATE_INTERVAL_MS]; [pendingRunnable] is a one-off step posted once when the service starts.
 * Both are posted through LocationServiceRunnable, so the handler never holds the runnables
 * themselves; they just record when they last ran. The live position comes from the tracking
 * socket, joined for the order (intent extra "order"): each [RIDER_LOCATION_EVENT] becomes the
 * rider position in [Constants] that the map places the rider at.
 */
class LocationUpdatesService : Service() {

    /**
     * Every post goes through this one handler, so removeCallbacksAndMessages(null) clears all of
     * them at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until an order arrives; at most one connection exists per service instance.
     */
    private var socket: Socket? = null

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
        // Stamped with System.currentTimeMillis before the next step is queued 10 000 ms later.
        lastUpdateAt = System.currentTimeMillis()
        handler.postDelayed(LocationServiceRunnable(this, 1), UPDATE_INTERVAL_MS)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Clears whatever an earlier start queued, so repeated starts don't stack chains of posts.
        handler.removeCallbacksAndMessages(null)
        handler.post(LocationServiceRunnable(this, 0))
        handler.post(LocationServiceRunnable(this, 1))
        // A missing extra gives null. The socket below opens only when an order came and no socket
        // exists yet, so later starts keep the first connection.
        val order = intent?.getSerializableExtra("order") as TrackedOrder?
        if (order != null && socket == null) {
            // Cleared before connecting so the map cannot show a position left from an earlier
            // tracking.
            Constants.overrideLat = null
            Constants.overrideLng = null
            val options = IO.Options()
            // Only the WebSocket transport is allowed, so the client does not begin with HTTP
            // long-polling.
            options.transports = arrayOf(WebSocket.NAME)
            // The order travels in the handshake query: number "A17" gives "order=A17".
            options.query = "order=" + order.orderNumber
            // A value in the system property replaces SOCKET_URL.
            socket = IO.socket(System.getProperty(SOCKET_URL_PROPERTY) ?: SOCKET_URL, options).apply {
                on(Socket.EVENT_DISCONNECT, SocketEventListener(0))
                on(Socket.EVENT_CONNECT_ERROR, SocketEventListener(1))
                on(RIDER_LOCATION_EVENT) { args ->
                    val position = args.getOrNull(0) as? JSONObject ?: return@on
                    // optDouble gives NaN for a missing or non-numeric field; a payload whose
                    // first argument is not a JSONObject is ignored above.
                    val lat = position.optDouble("lat")
                    val lng = position.optDouble("lng")
                    // Both coordinates must be numbers; the write is posted because socket events
                    // arrive off the main thread.
                    if (!lat.isNaN() && !lng.isNaN()) handler.post {
                        Constants.overrideLat = lat
                        Constants.overrideLng = lng
                    }
                }
                connect()
            }
        }
        // Not sticky: once the system kills the service it is not recreated, and tracking resumes
        // only when the service is started again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Drops queued steps and pending position writes, so none lands after the fields are
        // cleared below.
        handler.removeCallbacksAndMessages(null)
        socket?.disconnect()
        // off() removes every listener, so no late event writes a position.
        socket?.off()
        socket = null
        // With the fields cleared, the map stops moving the rider until a new tracking supplies a
        // position.
        Constants.overrideLat = null
        Constants.overrideLng = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Read by SocketEventListener only to make sure this class is initialised. */
        @JvmField
        val classInit: Int = 0

        /**
         * 10 000 ms between periodic steps.
         */
        const val UPDATE_INTERVAL_MS = 10_000L

        /** The tracking socket the app is built for. */
        const val SOCKET_URL = "https://app.example/"

        /** When set (for example http://127.0.0.1:8081/), the tracking socket is reached there instead. */
        const val SOCKET_URL_PROPERTY = "tracking.socket"

        /** The event that carries the rider's position: {"lat": degrees, "lng": degrees}. */
        const val RIDER_LOCATION_EVENT = "rider_location"
    }
}
