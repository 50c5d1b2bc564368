/*
 * Holds one Gson-parsed age range entry whose id and range stay null when their keys are absent.
 */
package com.app.foodmandu.model.response.userinfo

import com.google.gson.annotations.SerializedName

data class ProfileAgeRange(

    @field:SerializedName("Id")
    val id: Int? = null,

    @field:SerializedName("Range")
    val range: String? = null
)
