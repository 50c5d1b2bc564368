/*
 * Serializable wrapper whose transactionDetails field holds the parsed eSewa transaction, or null
 * when the JSON omits it.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EsewaResponse : Serializable {
    @SerializedName("transactionDetails")
    @Expose
    var transactionDetails: EsewaTransactionDetails? = null
}
