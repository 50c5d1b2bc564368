/*
 * Copies a checkout UserAddress into a new UserAddressDetail, one field at a time. Nulls become 0,
 * false or 0.0 wherever the target needs a value.
 */
package com.app.foodmandu.util

import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.checkout.UserAddress
import com.app.foodmandu.model.event.UserLocationData

/**
 * Turns an address of the checkout config into the address row the delivery lists show.
 */
object AddressConverter {
    @JvmStatic
    fun toUserAddressDetail(address: UserAddress): UserAddressDetail {
        val detail = UserAddressDetail()
        // A null id becomes addressId 0, while shippingAddressId stays null.
        detail.addressId = address.id ?: 0
        detail.shippingAddressId = address.id?.toString()
        detail.userId = address.userId ?: 0
        detail.fullName = address.fullName
        detail.firstName = address.firstName
        detail.lastName = address.lastName
        detail.organisation = address.organization
        detail.addressTitle = address.addressLabel
        detail.phone1 = address.phone1
        detail.phone2 = address.phone2
        detail.isDefault = address.isDefault ?: false
        // Missing coordinates become 0.0, so check for them before using the location.
        detail.setUserLocationData(UserLocationData(address.address1, address.locationLat ?: 0.0, address.locationLng ?: 0.0))
        return detail
    }
}
