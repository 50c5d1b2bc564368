package com.app.foodmandu.util.constants

/**
 * HTTP state shared across screens: the status code of the last splash-screen (app start) request,
 * recorded whether it succeeded or failed.
 */
object HttpConstants {
    @JvmField
    var statusCode: Int = 0
}
