/*
 * Turns coordinates into a UserAddress by reverse geocoding with the platform Geocoder, and builds
 * a fallback address from fixed coordinates. resolveAddress asks for one result and copies its
 * first address line. On newer API levels it waits on a listener; on older ones it makes the
 * direct call. defaultAddress passes it fixed coordinates, labels the result and prefers the
 * address line already held in LocationPreference. Any failure inside resolveAddress yields null,
 * and defaultAddress passes that null on.
 */
package com.app.foodmandu.util.locationUtils

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.mvpArch.feature.preferredLocation.PreferredLocationActivity
import com.app.foodmandu.util.LocationPreference
import java.util.Locale
import java.util.concurrent.CountDownLatch

object LocationUtils {
    /**
     * Only latitude and longitude are geocoded. The stored lat/lng come from location, so a null
     * location gives "0.0" for both even when the lookup succeeds. Any Throwable on the way
     * returns null.
     */
    fun resolveAddress(
        latitude: Double,
        longitude: Double,
        location: Location?,
        activity: BaseMvpActivity<*, *>
    ): UserAddress? {
        return try {
            val geocoder = Geocoder(activity, Locale.getDefault())
            val userAddress = UserAddress()
            val addresses = ArrayList<Address>()
            // On API 33 and above the listener form is used. The call waits for the listener
            // before the address line is read.
            if (Build.VERSION.SDK_INT >= 33) {
                // Results arrive asynchronously through the listener
                val done = CountDownLatch(1)
                geocoder.getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {
                    override fun onGeocode(results: MutableList<Address>) {
                        addresses.addAll(results)
                        done.countDown()
                    }

                    override fun onError(errorMessage: String?) {
                        done.countDown()
                    }
                })
                // Blocks the calling thread until onGeocode or onError counts down. On error the
                // list stays empty.
                done.await()
            } else {
                addresses.clear()
                addresses.addAll(geocoder.getFromLocation(latitude, longitude, 1) ?: emptyList())
            }
            val address = addresses
            // With no result address1 is never assigned, but the coordinates are still filled in
            // and the address is returned.
            if (address.isNotEmpty()) {
                userAddress.address1 = address[0].getAddressLine(0)
            }
            userAddress.locationLat = location?.latitude?.toString() ?: "0.0"
            userAddress.locationLng = location?.longitude?.toString() ?: "0.0"
            userAddress
        } catch (ex: Throwable) {
            ex.message
            null
        }
    }

    fun defaultAddress(activity: PreferredLocationActivity): UserAddress? {
        val pos = Location("").apply {
            this.latitude = "27.707823".toDouble()
            this.longitude = "85.315407".toDouble()
        }
        val userAddress = resolveAddress(
            pos.latitude,
            Location("").apply {
                this.latitude = "27.707823".toDouble()
                this.longitude = "85.315407".toDouble()
            }.longitude,
            Location("").apply {
                this.latitude = "27.707823".toDouble()
                this.longitude = "85.315407".toDouble()
            },
            activity
        )
        // A null result skips these safe-call assignments, so the method returns null.
        userAddress?.addressTitle = activity.getString(R.string.title_home)
        userAddress?.addressType = 1
        // When LocationPreference holds an object, its address1 replaces the geocoded line, even
        // if that value is null.
        LocationPreference.locationObj?.let { locationObj -> userAddress?.address1 = locationObj.address1 }
        return userAddress
    }
}
