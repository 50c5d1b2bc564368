/*
 * Holds one customer rating as Gson reads it from JSON: Float scores per aspect, date strings left
 * unparsed, and the vendor's nested reply.
 */
package com.app.foodmandu.model.response.vedorRating

import com.google.gson.annotations.SerializedName

/**
 * Images is the only field typed nullable, so a rating without pictures may carry null.
 */
data class UserRating(
    @SerializedName("Comment")
    val comment: String,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("FoodConditionScore")
    val foodConditionScore: Float,
    @SerializedName("Images")
    val images: List<String>?,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("Overall")
    val overall: Float,
    @SerializedName("PackagingScore")
    val packagingScore: Float,
    @SerializedName("RatedDate")
    val ratedDate: String,
    @SerializedName("OrderDate")
    val orderDate: String,
    @SerializedName("VendorReply")
    val vendorRating: VendorRating
)
