/*
 * Holds one address record that Gson converts to and from JSON, using the capitalized key given in
 * each SerializedName annotation.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null. The AddressLabel key fills addressTitle, and the coordinates are carried as
 * strings.
 */
data class AddAddressDTO(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("UserId") var userId: Int? = null,
    @SerializedName("FirstName") var firstName: String? = null,
    @SerializedName("LastName") var lastName: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("Email") var email: String? = null,
    @SerializedName("Organization") var organozation: String? = null,
    @SerializedName("Address1") var address1: String? = null,
    @SerializedName("Address2") var address2: String? = null,
    @SerializedName("Phone1") var phone1: String? = null,
    @SerializedName("Phone2") var phone2: String? = null,
    @SerializedName("LocationLat") var locationLat: String? = null,
    @SerializedName("LocationLng") var locationLng: String? = null,
    @SerializedName("AddressLabel") var addressTitle: String? = null,
    @SerializedName("IsDefault") var isDefault: Boolean? = null
)
