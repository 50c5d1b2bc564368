/*
 * Gson body holding one order's id, written to JSON as order_id.
 */
package com.app.foodmandu.mvpArch.feature.reOrder

import com.google.gson.annotations.SerializedName

data class ReOrderDataClass(
    @SerializedName("order_id")
    val orderId:Int
)
