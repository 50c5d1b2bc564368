/*
 * Reads the fused provider's last known position for an activity and hands it to a listener. It
 * answers null instead of failing when permission is missing, when no position is known or when
 * the lookup throws. The permission check comes first, so the provider is asked only once location
 * access is granted.
 */
package com.app.foodmandu.util

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import com.google.android.gms.location.LocationServices

/**
 * The device's last known position from the fused location provider.
 */
object FusedLocationUtil {

    fun interface LocationResultListener {
        /** The last position, or null when there is none or location may not be read. */
        fun onLocationResult(location: Location?)
    }

    /**
     * The lint warning is suppressed because the check just below stops the call without
     * permission.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLastLocation(activity: Activity, listener: LocationResultListener) {
        if (!PermissionUtil.hasLocationPermission(activity)) {
            listener.onLocationResult(null)
            return
        }
        try {
            // The listeners are bound to the activity, so they are dropped when it stops and may
            // never fire; a success can still carry a null location.
            LocationServices.getFusedLocationProviderClient(activity).lastLocation
                .addOnSuccessListener(activity) { location -> listener.onLocationResult(location) }
                .addOnFailureListener(activity) { listener.onLocationResult(null) }
        } catch (e: Exception) {
            // Any exception while getting the client or registering the listeners is printed and
            // answered with null.
            e.printStackTrace()
            listener.onLocationResult(null)
        }
    }
}
