/*
 * Two mutable process-wide values, exposed to Java as static fields.
 */
package com.app.foodmandu.util.constants

/**
 * HTTP state shared across screens: the status code of the last splash-screen (app start) request,
 * recorded whether it succeeded or failed, and the message of the server's last maintenance
 * answer (503), which the maintenance screen shows.
 */
object HttpConstants {
    /**
     * Stays 0 until a status has been recorded.
     */
    @JvmField
    var statusCode: Int = 0

    @JvmField
    var maintenanceMessage: String? = null
}
