/*
 * Retrofit callback that ends a service call with the same handler calls as the OkHttp path. The
 * status and body bytes go to deliver, and a call with no answer goes to failOnMain.
 */
package com.app.foodmandu.apiInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the answer of a legacy DELETE made through [AsyncHttpClient.service] to its handler on
 * the main thread.
 */
class DeleteCallback(
    private val responseHandler: AsyncHttpResponseHandler,
    private val client: AsyncHttpClient
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A non-2xx answer sends the error body instead, so dispatch can parse its message.
        // bytes() reads the body fully and closes it.
        val body = if (response.isSuccessful) response.body()?.bytes() else response.errorBody()?.bytes()
        client.deliver(responseHandler, response.code(), body)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Also reached when the call is cancelled, for example when PendingCalls replaces it under
        // the same tag.
        client.failOnMain(responseHandler, t)
    }
}
