/*
 * One in-memory flag shared by all screens; it starts false again whenever the process restarts.
 */
package com.app.foodmandu.util

/**
 * State shared across screens: whether an alert is already on screen, so a second one is not
 * stacked over it.
 */
object GlobalUtils {
    @JvmField
    var isAlertShowing: Boolean = false
}
