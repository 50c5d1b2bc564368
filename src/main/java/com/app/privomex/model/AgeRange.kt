/*
 * Holds one age-range entry that Gson reads from the JSON keys sn, id and displayText.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class AgeRange (
    @SerializedName("sn") var sn: Int? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("displayText") var displayText: String? = null,
)
