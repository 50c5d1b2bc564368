/*
 * Gson model that maps the capitalized JSON keys Title, SubTitle and ButtonTitle to three strings.
 */
package com.app.foodmandu.model.checkoutResponse

import com.google.gson.annotations.SerializedName

data class StoreRatingX(
    @SerializedName("ButtonTitle")
    val buttonTitle: String,
    @SerializedName("SubTitle")
    val subTitle: String,
    @SerializedName("Title")
    val title: String
)
