package com.app.foodmandu.util.extensions

import okhttp3.RequestBody

/**
 * The JSON body helper for callers that name this class (see RequestBodies.kt).
 */
object RequestBodyExtensionKt {
    @JvmStatic
    fun toRequestBody(value: Any?): RequestBody = value.toRequestBody()
}
