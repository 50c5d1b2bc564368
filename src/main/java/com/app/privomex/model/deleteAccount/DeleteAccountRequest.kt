/*
 * Account deletion request body that Gson writes under capitalized keys: a confirmation flag, a
 * reason type and a free-text reason.
 */
package com.app.foodmandu.model.deleteAccount

import com.google.gson.annotations.SerializedName

data class DeleteAccountRequest(
    @SerializedName("HasConfirmed") var hasConfirmed: Boolean? = null,
    @SerializedName("ReasonType") var reasonType: String? = null,
    @SerializedName("Reason") var reason: String? = null
)
