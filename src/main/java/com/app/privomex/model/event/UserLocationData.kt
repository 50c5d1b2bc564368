/*
 * Serializable address with latitude and longitude, plus a case-insensitive check for whether the
 * address contains a city name.
 */
package com.app.foodmandu.model.event

import java.io.Serializable
import java.util.Locale

class UserLocationData(val userAddress: String?, var latitude: Double, var longitude: Double) : Serializable {

    /**
     * Returns false for a null address. Otherwise both strings are lowercased with the default
     * locale, so an empty cityName matches any address.
     */
    fun matchesCity(cityName: String): Boolean {
        return userAddress != null && userAddress.lowercase(Locale.getDefault())
            .contains(cityName.lowercase(Locale.getDefault()))

    }
}
