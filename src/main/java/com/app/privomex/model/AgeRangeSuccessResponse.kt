/*
 * Carries a message type, message text and an 18-plus flag, which Gson maps from capitalized JSON
 * keys.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

data class AgeRangeSuccessResponse(
    @SerializedName("MsgType") var msgType: String? = null,
    @SerializedName("MsgText") var msgText: String? = null,
    @SerializedName("IsUser18Plus") var isUser18Plus: Boolean? = null
)
