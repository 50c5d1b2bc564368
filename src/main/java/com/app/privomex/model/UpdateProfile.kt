/*
 * Carries a user's full name, first and last name and phone number under Gson keys; only fullName
 * is declared nullable, and all fields start as empty strings.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class UpdateProfile(

        @SerializedName("FullName")
        var fullName: String? = "",

        @SerializedName("PhoneNumber")
        var phoneNumber: String ="",


        @SerializedName("Firstname")
        var firstName :String="",

        @SerializedName("Lastname")
        var lastName :String =""
)
