/*
 * Typed getters and setters over Prefs for device details, a Gson-stored age range, flags, and the
 * user's current and previous coordinates. Coordinates are kept as strings. saveCurrentLocation
 * moves the stored current pair into the past keys before writing the new pair. getCurrentLocation
 * reads the current pair and falls back to LocationPreference when it looks unset. Every call
 * needs Prefs.initialize to have run first.
 */
package com.app.foodmandu.util.prefs

import android.location.Location
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.util.LocationPreference
import com.google.gson.Gson

object PrefUtils {

    @JvmStatic
    fun getDeviceModel(): String {
        return Prefs.getString("PREF_DEVICE_MODEL", "") ?: ""
    }
    @JvmStatic
    fun getDeviceId(): String {
        return Prefs.getString("PREF_DEVICE_ID", "") ?: ""
    }

    @JvmStatic
    fun getAgeRange(): AgeRange? {
        // A missing key gives null. A stored value that Gson cannot parse makes fromJson throw.
        val jsonString = Prefs.getString("INTENT_SAVE_AGE_RANGE", null) ?: return null
        return Gson().fromJson(jsonString, AgeRange::class.java)
    }

    @JvmStatic
    fun saveCurrentLocation(location: Location?) {
        // Reading through Location turns a missing or non-numeric value into 0.0, so the past keys
        // then get "0.0". The past pair is written even when location is null, and in that case
        // the current pair stays as it was.
        val pastLocation = Location("").apply {
            latitude = Prefs.getString("PREF_CUR_LOC_LAT", "0")?.toDoubleOrNull() ?: 0.0
            longitude = Prefs.getString("PREF_CUR_LOC_LNG", "0")?.toDoubleOrNull() ?: 0.0
        }
        val latStr = "${pastLocation.latitude}"
        val longStr = "${pastLocation.longitude}"
        Prefs.putString("PREF_PAST_LOC_LAT", latStr)
        Prefs.putString("PREF_PAST_LOC_LNG", longStr)

        if (location == null) return
        val curLatStr = location.latitude.toString()
        val curLongStr = location.longitude.toString()
        Prefs.putString("PREF_CUR_LOC_LAT", curLatStr)
        Prefs.putString("PREF_CUR_LOC_LNG", curLongStr)
    }

    @JvmStatic
    fun getCurrentLocation(): Location {
        val currentLocation = Location("").apply {
            latitude = Prefs.getString("PREF_CUR_LOC_LAT", "0")?.toDoubleOrNull() ?: 0.0
            longitude = Prefs.getString("PREF_CUR_LOC_LNG", "0")?.toDoubleOrNull() ?: 0.0
        }
        // A coordinate under 1.0 counts as unset. Example: stored lat missing (0.0) while
        // LocationPreference holds 12.5 and 45.0 returns 12.5 and 45.0. If either preference value
        // is 1.0 or less, the stored 0.0 is returned.
        if ((currentLocation.latitude < 1.0 || currentLocation.longitude < 1.0)
            && LocationPreference.latitude.toDouble() > 1.0 && LocationPreference.longitude.toDouble() > 1.0
        ) {
            currentLocation.apply {
                latitude = LocationPreference.latitude.toDouble()
                longitude = LocationPreference.longitude.toDouble()
            }
        }
        return currentLocation
    }
    @JvmStatic
    fun setShowNoticeDialog(showNoticeDialog: Boolean) {
        Prefs.putBoolean("SHOW_NOTICE_DIALOG", showNoticeDialog)
    }
    @JvmStatic
    fun setShowNotification(showNotification: Boolean) {
        Prefs.putBoolean("INTENT_SHOW_NOTIFICATION", showNotification)
    }
    @JvmStatic
    fun setFromInbox(fromInbox: Boolean) {
        Prefs.putBoolean("FROM_INBOX", fromInbox)
    }
}
