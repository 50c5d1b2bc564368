/*
 * Holds a user's account data as Gson reads it from a JSON object, with each key taken from the
 * capitalised name in its SerializedName annotation, such as UserId or Addresses.
 */
package com.app.foodmandu.model.response.userinfo

import com.google.gson.annotations.SerializedName

/**
 * AgeRange and IsUser18Plus are the only fields typed nullable, so a reply without those keys
 * leaves them null.
 */
data class UserInfoResponse(
    @SerializedName("Addresses")
    val userAddresses: List<Addresse>,
    @SerializedName("Email")
    val email: String,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("FullName")
    val fullName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("OrderHistoryCount")
    val orderHistoryCount: Int,
    @SerializedName("PhoneNumber")
    val phoneNumber: String,
    @SerializedName("RedeemableLoyaltyPoints")
    val redeemableLoyaltyPoints: Int,
    @SerializedName("TotalLoyaltyPoints")
    val totalLoyaltyPoints: Int,
    @SerializedName("UserId")
    val userId: Int,
    @SerializedName("UserName")
    val userName: String,
    @SerializedName("AgeRange")
    val ageRange: ProfileAgeRange? = null,
    @SerializedName("IsUser18Plus")
    val isUser18Plus: Boolean? = null
)
