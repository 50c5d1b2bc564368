package com.app.foodmandu.util.responseHandler

import android.util.Log
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

/**
 * For requests whose answer nobody waits for (registering the push token): the outcome only goes
 * to the log.
 */
class EmptyResponseHandler : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {
        Log.w(TAG, "Service unavailable: $responseString")
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        Log.i(TAG, "Done ($requestId)")
    }

    override fun onFinish() {}

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        Log.w(TAG, "Failed ($responseCode): ${throwable.message}")
    }

    companion object {
        private const val TAG = "EmptyResponseHandler"
    }
}
