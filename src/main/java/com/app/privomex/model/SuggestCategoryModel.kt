/*
 * Holds one suggestion entry that Gson fills from capitalized JSON keys such as DisplayText; every
 * field is nullable and starts as null.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class SuggestCategoryModel(
    @SerializedName("DisplayText")
    var displayText:String?=null,
    @SerializedName("Value")
    var value: String?=null,
    @SerializedName("ValueType")
    var valueType: String?=null,
    @SerializedName("DisplayOrder")
    var displayOrder: Int?=null,
    @SerializedName("Item")
    var item: String?=null
)
