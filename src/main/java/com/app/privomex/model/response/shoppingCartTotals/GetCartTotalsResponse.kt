/*
 * Gson maps the cart totals reply onto this class, reading each property from the JSON key in its
 * SerializedName, so those strings must match the server's keys.
 */
package com.app.foodmandu.model.response.shoppingCartTotals

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.Vendor
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON can arrive as null.
 */
data class GetCartTotalsResponse(
    @SerializedName("DoNotCallText")
    val doNotCallText: String?,
    @SerializedName("DncInfo")
    val dncInfo: List<DoNotCallInfo>?,
    @SerializedName("recommendation")
    val recommendation: Recommendation? = null,
    @SerializedName("ShowRiderTipSection")
    val showRiderTipSection: Boolean?,
    @SerializedName("totals")
    val totals: MutableList<ShoppingCartTotals>?,
    @SerializedName("shoppingCartItems")
    val shoppingCartItems: List<Food>? = null,
    @SerializedName("vendor")
    val vendor: Vendor?,
    @SerializedName("NoticeText")
    val noticeText: String?
)
