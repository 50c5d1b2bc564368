/*
 * Gson maps these fields to the OrderId, CancelReasonId and Reason keys; both strings default to
 * empty and the id defaults to null.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class CancelOrderRequest(
    @SerializedName("OrderId") var orderId: String? = "",
    @SerializedName("CancelReasonId") var reasonId: Int? = null,
    @SerializedName("Reason") var cancelReason: String? = "",
)
