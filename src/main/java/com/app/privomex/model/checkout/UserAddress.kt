package com.app.foodmandu.model.checkout

import java.io.Serializable

/**
 * One of the user's addresses as the checkout config lists it; isDefault marks the one selected.
 */
class UserAddress(
    var id: Int? = null,
    var userId: Int? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var fullName: String? = null,
    var email: String? = null,
    var organization: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var phone1: String? = null,
    var phone2: String? = null,
    var locationLat: Double? = null,
    var locationLng: Double? = null,
    var addressLabel: String? = null,
    var isDefault: Boolean? = null
) : Serializable
