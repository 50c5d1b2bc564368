package app.geocode.address

import android.location.Address
import android.location.Geocoder

/**
 * Replaces the contents of [addresses] with the geocoding result.
 */
class AddressListFiller(
    @JvmField val addresses: ArrayList<Address>
) : Geocoder.GeocodeListener {
    /**
     * The old list contents are cleared first, so an empty result leaves the list empty instead of
     * holding stale entries.
     */
    override fun onGeocode(address: List<Address>) {
        addresses.clear()
        addresses.addAll(address)
    }
}
