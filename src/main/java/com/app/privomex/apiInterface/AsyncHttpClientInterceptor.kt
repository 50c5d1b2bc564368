/*
 * OkHttp interceptor that adds the two headers only when they are missing, then proceeds. On a 503
 * it records the parsed message before returning the response untouched.
 */
package com.app.foodmandu.apiInterface

import com.app.foodmandu.util.constants.HttpConstants
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every Retrofit call as coming from the Android app and asking for JSON; a header the call
 * already carries is left alone. The message of a maintenance answer (503), which the response
 * handlers pass on only as "503", is kept in HttpConstants for the maintenance screen.
 */
class AsyncHttpClientInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // header would overwrite a caller's value, so it is set only when absent.
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json")
        }
        if (request.header("Platform") == null) {
            builder.header("Platform", "android")
        }
        val response = chain.proceed(builder.build())
        // Any other status leaves maintenanceMessage as it was, so a message from an earlier 503
        // remains.
        if (response.code == 503) {
            HttpConstants.maintenanceMessage = try {
                // peekBody copies up to MESSAGE_BYTES without consuming the body, so the caller
                // can still read it in full. A longer body is cut short, may fail to parse, and
                // then gives null.
                ErrorResponseBuilder.parseErrorMessage(response.peekBody(MESSAGE_BYTES).string())
            } catch (e: IOException) {
                // An empty, non-JSON or messageless body stores null.
                null
            }
        }
        return response
    }

    companion object {
        /** Enough of the body for the message. */
        private const val MESSAGE_BYTES = 64 * 1024L
    }
}
