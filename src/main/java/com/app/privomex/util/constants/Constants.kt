/*
 * Holds mutable process-wide flags as Java static fields that any screen reads and writes
 * directly. Nothing in this object resets them, so whoever sets a flag must also clear it.
 */
package com.app.foodmandu.util.constants

/**
 * Process-wide flags shared by screens: click guards that stop a double tap from opening a screen
 * or dialog twice, and the device id read once the push token is known.
 */
object Constants {
    /** Set while a tapped item's screen is opening; cleared by a delayed reset. */
    @JvmField
    var isClicked: Boolean = false

    /** Set while a store-search tap is handled; cleared by a delayed reset. */
    @JvmField
    var isClickBlocked: Boolean = false

    /** Set while a menu item's cart dialog is opening. */
    @JvmField
    var isMenuClickLocked: Boolean = false

    /** Set while a food detail dialog is on screen. */
    @JvmField
    var isFoodDialogOpen: Boolean = false

    /**
     * Null until assigned, so readers must handle a missing id.
     */
    @JvmField
    var deviceId: String? = null
}
