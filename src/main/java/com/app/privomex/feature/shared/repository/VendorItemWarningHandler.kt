/*
 * Reads the item-add warning for a vendor item into a Single of String. The success body must be a
 * JSON array whose first object holds ItemAddWarning. An empty array, a missing key or bad JSON
 * ends the Single with an error, and onFailure unwraps UndeliverableException before reporting.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import io.reactivex.SingleEmitter
import io.reactivex.exceptions.UndeliverableException
import org.json.JSONArray

class VendorItemWarningHandler(private val emitter: SingleEmitter<String>) : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {}
    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        val json = String(responseBody ?: "".toByteArray())
        // An exact "[]" body goes through onFailure with a bare Throwable, whose localizedMessage
        // is null, so the error has no message. The text passed as responseString is not used
        // there.
        if (json.equals("[]", ignoreCase = true)) {
            onFailure(requestId, "An error has occured", Throwable())
            return
        }

        try {
            val jsonArray = JSONArray(json)
            // An empty array reaches this check only when written differently from "[]", for
            // example "[ ]", and it errors with an empty message.
            if (jsonArray.length() > 0) {
                val jsonObject = jsonArray.getJSONObject(0)
                // Yields null when the key is absent, which fails the Single through the catch below.
                val warningMsg: String? = jsonObject.optString("ItemAddWarning", null)
                emitter.onSuccess(warningMsg!!)
            } else {
                emitter.onError(Throwable(""))
            }
        } catch (e: Exception) {
            // Non-JSON bodies and a first element that is not an object also end up here, and the
            // error carries the exception's message.
            e.printStackTrace()
            emitter.onError(Throwable(e.message))
        }
    }

    override fun onFinish() {}
    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        if (throwable is UndeliverableException) {
            emitter.onError(Throwable(throwable.cause?.localizedMessage))
        } else {
            emitter.onError(Throwable(throwable.localizedMessage))
        }
    }
}
