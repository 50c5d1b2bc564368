package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

/**
 * The reply to logging a user action: the message type and text (keys as in
 * AgeRangeSuccessResponse).
 */
class LogActionDto(
    @SerializedName("MsgType") var msgType: String? = null,
    @SerializedName("MsgText") var msgText: String? = null
)
