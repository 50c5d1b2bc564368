/*
 * Holds one saved address of a user as parsed from JSON by Gson. Each property is bound to its
 * JSON key through a field-level SerializedName annotation, so some Kotlin names differ from their
 * keys: addressTitle reads AddressLabel and addressId reads Id.
 */
package com.app.foodmandu.model.response.userinfo

import com.google.gson.annotations.SerializedName

/**
 * The three serving-restaurant properties are var and can be changed after parsing, while the rest
 * stay fixed. Gson fills absent keys with null, zero or false rather than the Kotlin defaults.
 */
data class Addresse(

    @field:SerializedName("Address1")
    val address1: String,

    @field:SerializedName("Address2")
    val address2: String,

    @field:SerializedName("AddressLabel")
    val addressTitle: String,

    @field:SerializedName("Email")
    val email: String,

    @field:SerializedName("FirstName")
    val firstName: String,

    @field:SerializedName("FullName")
    val fullName: String,

    @field:SerializedName("Id")
    val addressId: Int,

    @field:SerializedName("IsDefault")
    val isDefault: Boolean,

    @field:SerializedName("LastName")
    val lastName: String,

    @field:SerializedName("LocationLat")
    val locationLat: Double,

    @field:SerializedName("LocationLng")
    val locationLng: Double,

    @field:SerializedName("Organization")
    val organization: String,

    @field:SerializedName("Phone1")
    val phone1: String,

    @field:SerializedName("Phone2")
    val phone2: String,

    @field:SerializedName("UserId")
    val userId: Int,

    @field:SerializedName("ServingRestaurantText")
    var servingRestaurantText: String? = null,

    @field:SerializedName("ServingRestaurantTextColor")
    var servingRestaurantTextColor: String? = null,

    @field:SerializedName("ServingRestaurantCount")
    var servingRestaurantCount: Int = 0,


    )
