/*
 * Keeps the session's delivery location and search sort in memory as plain properties, so they are
 * lost when the process restarts. Many properties are aliases that read and write a single backing
 * field, so setting address, location or currentAddress changes what every other alias returns.
 * isCurrentAddress links the chosen address to the saved-address list by id.
 */
package com.app.foodmandu.util

import com.app.foodmandu.enums.SortByType
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserAddressDetail

/**
 * The delivery location chosen for this session and the search sort picked with it. Screens read
 * the chosen address under several names (address, currentAddress, location, ...); they are all
 * the one [userAddress].
 */
object LocationPreference {

    /** The address the user delivers to, or null before a location was chosen. */
    @JvmStatic
    var userAddress: UserAddress? = null

    /**
     * Alias of userAddress; reads and writes go straight to it.
     */
    @JvmStatic
    var address: UserAddress?
        get() = userAddress
        set(value) {
            userAddress = value
        }

    @JvmStatic
    var currentAddress: UserAddress?
        get() = userAddress
        set(value) {
            userAddress = value
        }

    @JvmStatic
    var location: UserAddress?
        get() = userAddress
        set(value) {
            userAddress = value
        }

    @JvmStatic
    var locationObj: UserAddress?
        get() = userAddress
        set(value) {
            userAddress = value
        }

    /**
     * Java sees this getter as currentLocation(), because the default name getCurrent() would
     * clash with the function below.
     */
    val current: UserAddress?
        @JvmName("currentLocation") get() = userAddress

    @JvmStatic
    fun getCurrent(): UserAddress? = userAddress

    /** Coordinates of the chosen location as sent to the server; "0" when none is known. */
    @JvmStatic
    var latitude: String = "0"

    /**
     * Starts as "0" like latitude, so an unset position is sent as 0,0.
     */
    @JvmStatic
    var longitude: String = "0"

    /** Coordinates of the location chosen before the current one. */
    @JvmStatic
    var lastLatitude: String? = null

    /**
     * Null until a location has been chosen before the current one.
     */
    @JvmStatic
    var lastLongitude: String? = null

    /** The map's name for a picked point, when it was not a saved address. */
    @JvmStatic
    var placeName: String? = null

    /** A saved address (not the device's own position) was chosen. */
    @JvmStatic
    var isAddressSelected: Boolean = false

    /** The chosen location is the device's own position. */
    @JvmStatic
    var isCurrentLocation: Boolean = false

    /** The user confirmed the location before editing it into an address. */
    @JvmStatic
    var locationConfirmed: Boolean = false

    /** A custom (map-picked) location was already saved as an address. */
    @JvmStatic
    var customLocationSaved: Boolean = false

    /** The location prompt was dismissed this session, so it is not shown again. */
    @JvmStatic
    var dialogDismissed: Boolean = false

    /** Position of the chosen address in the address list, offset by one; -1 when none. */
    @JvmStatic
    var selectedPosition: Int = -1

    /**
     * Alias of selectedPosition.
     */
    @JvmStatic
    var selectedIndex: Int
        get() = selectedPosition
        set(value) {
            selectedPosition = value
        }

    /** The search sort; null is the server's relevance order. */
    @JvmStatic
    var sortByType: SortByType? = null

    /**
     * Alias of sortByType.
     */
    @JvmStatic
    var sortBy: SortByType?
        get() = sortByType
        set(value) {
            sortByType = value
        }

    /** Vendor sort direction: vendors first (descending) or last. */
    @JvmStatic
    var isVendorSortDescending: Boolean = false

    /**
     * Alias of isVendorSortDescending; true means descending.
     */
    @JvmStatic
    var vendorsFirst: Boolean
        get() = isVendorSortDescending
        set(value) {
            isVendorSortDescending = value
        }

    /** The home layout last loaded for this location; cleared when loading it failed. */
    @JvmStatic
    var cache: Any? = null

    /** True when the given saved address is the one chosen as the delivery location. */
    @JvmStatic
    fun isCurrentAddress(address: UserAddressDetail?): Boolean {
        // With no chosen address, no saved address can match.
        val chosen = userAddress ?: return false
        // A chosen device position is never the current saved address, even when the ids agree.
        if (address == null || !isAddressSelected) return false
        // An id of 0 never matches, so an address without a server id is never marked; ids 12 and
        // 12 match, 0 and 0 do not.
        return chosen.addressId != 0 && chosen.addressId == address.addressId
    }

    /**
     * Alias of isCurrentAddress.
     */
    @JvmStatic
    fun isSelectedAddress(address: UserAddressDetail?): Boolean = isCurrentAddress(address)
}
