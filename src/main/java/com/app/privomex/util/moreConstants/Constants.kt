package com.app.foodmandu.util.moreConstants

/**
 * Flags for the order screens: the rider position for the tracking map, and whether the
 * cart changed so that order history reloads on resume.
 */
object Constants {
    /** When true the tracking map keeps the rider marker where it is. */
    @JvmField
    var isSimulated: Boolean = false

    /** The rider's latest position from the tracking socket; null places the rider beside the vendor. */
    @JvmField
    var overrideLat: Double? = null

    @JvmField
    var overrideLng: Double? = null

    /** Set when an order was placed, so order history reloads on its next resume. */
    @JvmField
    var cartValued: Boolean? = false
}
