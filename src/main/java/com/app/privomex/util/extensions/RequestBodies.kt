package com.app.foodmandu.util.extensions

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

/** The object as a JSON request body (Gson's form; a String is sent as it is). */
fun Any?.toRequestBody(): RequestBody {
    val json = if (this is String) this else Gson().toJson(this)
    return json.toRequestBody(jsonMediaType)
}
