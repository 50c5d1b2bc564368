/*
 * Adapts a Retrofit callback for a tagged request to the legacy handler. Each outcome first drops
 * the call from the client's pending map. It then hands the status code and raw bytes, or the
 * failure, to the client for delivery.
 */
package com.app.foodmandu.apiInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the answer of a tagged GET to its handler on the main thread. A call that was cancelled
 * because a newer one replaced it under the same tag reports nothing.
 */
class GetWithTagCallback(
    private val responseHandler: AsyncHttpResponseHandler,
    private val client: AsyncHttpClient
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // This runs first on both paths, so a finished call never stays in pending, whatever
        // delivery then does.
        forget(call)
        // The success or error body is read whole into memory; it is null when there is no body.
        val body = if (response.isSuccessful) response.body()?.bytes() else response.errorBody()?.bytes()
        client.deliver(responseHandler, response.code(), body)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        forget(call)
        if (call.isCanceled) return
        client.failOnMain(responseHandler, t)
    }

    private fun forget(call: Call<ResponseBody>) {
        synchronized(client.pending) {
            val iterator = client.pending.entries.iterator()
            while (iterator.hasNext()) {
                // Entries are matched by identity with ===, and removing through the iterator
                // avoids a ConcurrentModificationException during the walk.
                if (iterator.next().value === call) iterator.remove()
            }
        }
    }
}
