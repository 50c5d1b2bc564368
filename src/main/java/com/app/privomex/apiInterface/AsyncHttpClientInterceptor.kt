package com.app.foodmandu.apiInterface

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every Retrofit call as coming from the Android app and asking for JSON; a header the call
 * already carries is left alone.
 */
class AsyncHttpClientInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json")
        }
        if (request.header("Platform") == null) {
            builder.header("Platform", "android")
        }
        return chain.proceed(builder.build())
    }
}
