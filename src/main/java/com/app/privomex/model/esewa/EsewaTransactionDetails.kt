/*
 * Serializable holder for the eSewa transaction referenceId, which stays null when the JSON lacks
 * that key.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EsewaTransactionDetails : Serializable {
    @SerializedName("referenceId")
    @Expose
    var referenceId: String? = null
}
