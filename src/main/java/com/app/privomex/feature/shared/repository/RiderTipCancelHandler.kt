/*
 * Turns a rider tip cancel response into a Single of String. The body is read as a JSON object:
 * its MsgType decides between success and error, and its MsgText becomes the value or the error
 * message.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import io.reactivex.SingleEmitter
import org.json.JSONException
import org.json.JSONObject

class RiderTipCancelHandler(private val emitter: SingleEmitter<in String>) : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {}
    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        try {
            // A null body is read as empty text, so JSONObject throws and the catch emits an error
            // with an empty message.
            val json = String(responseBody ?: "".toByteArray())
            val jsonObject = JSONObject(json)
            // MsgType is compared without regard to case, so "ok" also counts as success. A
            // missing key throws JSONException.
            if (jsonObject.getString("MsgType")
                            .equals("OK", ignoreCase = true)) {
                emitter.onSuccess(jsonObject.getString("MsgText"))
            } else {
                emitter.onError(Throwable(jsonObject.getString("MsgText")))
            }
        } catch (



                e: JSONException) {
            e.printStackTrace()
            emitter.onError(Throwable(""))
        }
    }

    override fun onFinish() {}
    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        try {
            // The failure body is read as JSON with a Message key. If it can't be read that way,
            // the raw response string becomes the error message.
            val jsonObject = JSONObject(responseString ?: "")
            emitter.onError(Throwable(jsonObject.getString("Message")))
        } catch (e: JSONException) {
            emitter.onError(Throwable(responseString))
            e.printStackTrace()
        }
    }
}
