/*
 * Gson model for eSewa payment configuration: product id, client id, client secret and callback
 * URL, all nullable and null by default.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EsewaConfigResponse {
    @SerializedName("pid")
    @Expose
    var pid: String? = null

    @SerializedName("client_id")
    @Expose
    var clientId: String? = null

    @SerializedName("client_secret")
    @Expose
    var clientSecret: String? = null

    @SerializedName("callbackurl")
    var callbackurl: String? = null
}
