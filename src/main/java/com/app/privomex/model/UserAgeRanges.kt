/*
 * Pairs an optional title and description with a list of AgeRange entries that starts empty.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class UserAgeRanges(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("ageRange")
    var ageRange:List<AgeRange> = emptyList()

)
