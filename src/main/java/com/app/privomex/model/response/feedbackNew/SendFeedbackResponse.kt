package com.app.foodmandu.model.response.feedbackNew

import com.google.gson.annotations.SerializedName

/**
 * The reply to sending feedback: its type and text (keys as in AgeRangeSuccessResponse).
 */
class SendFeedbackResponse(
    @SerializedName("MsgType") var msgType: String? = null,
    @SerializedName("MsgText") var msgText: String? = null
)
