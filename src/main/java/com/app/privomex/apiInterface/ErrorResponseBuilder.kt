/*
 * Parses an error body as a JSON object and returns the first non-blank message. ModelState field
 * messages are tried before the general keys. Every kind of failure becomes an IOException, so
 * callers need only one catch.
 */
package com.app.foodmandu.apiInterface

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Reads the message out of an error body. The server answers errors as a JSON object carrying
 * the text under one of several keys (OAuth errors use error_description; validation errors add
 * a ModelState of field messages).
 */
object ErrorResponseBuilder {
    /**
     * Order matters, because the first non-blank match wins; a body with both error and
     * error_description yields error_description.
     */
    private val messageKeys = listOf("error_description", "Message", "message", "msgText", "MsgText", "error")

    /**
     * Throws IOException when the body is empty, not JSON, or holds no message.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parseErrorMessage(responseString: String?): String {
        if (responseString.isNullOrBlank()) {
            throw IOException("Empty error body")
        }
        val json = try {
            // A top-level JSON array or bare string throws JSONException here, so only an object
            // gets past.
            JSONObject(responseString)
        } catch (e: JSONException) {
            throw IOException("Error body is not a JSON object", e)
        }
        // A field message from ModelState is more precise than the general text beside it.
        val modelState = json.optJSONObject("ModelState")
        if (modelState != null) {
            // Fields come in the JSONObject's iteration order, and the first one with a non-blank
            // message wins.
            val keys = modelState.keys()
            while (keys.hasNext()) {
                val value = modelState.opt(keys.next())
                // An array gives only its first element; for example,
                // {"ModelState":{"model.Email":["Email is taken"]}} gives "Email is taken".
                val text = if (value is JSONArray) value.optString(0, "") else value?.toString() ?: ""
                if (text.isNotBlank()) return text
            }
        }
        for (key in messageKeys) {
            val text = json.optString(key, "")
            // optString turns a JSON null into the text "null", which is skipped here. For
            // example, {"Message":null,"error":"invalid_grant"} gives "invalid_grant".
            if (text.isNotBlank() && text != "null") return text
        }
        throw IOException("No message in error body")
    }
}
