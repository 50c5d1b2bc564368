package com.app.foodmandu.model.response

import com.google.gson.annotations.SerializedName

/**
 * A reply that carries only a message, such as a password reset.
 */
class GeneralSuccessMessageResponse(
    @SerializedName("Message") var message: String? = null
)
