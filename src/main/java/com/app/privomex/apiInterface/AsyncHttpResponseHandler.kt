/*
 * Contract that AsyncHttpClient's dispatch and failOnMain fulfil. Each request gets exactly one of
 * onSuccess, onServiceUnavailable or onFailure, followed by onFinish.
 */
package com.app.foodmandu.apiInterface

/**
 * Callbacks of one legacy request made through [AsyncHttpClient]; every method runs on the main
 * thread, and onFinish follows the success or failure call.
 */
interface AsyncHttpResponseHandler {
    /** The server answered 503; the text is the response body. */
    fun onServiceUnavailable(responseString: String)

    /** A 2xx answer; requestId is the HTTP status code. */
    fun onSuccess(responseBody: ByteArray?, requestId: Int)

    /**
     * Called after every outcome, including 503 and failures with status 0, so it suits work that
     * must happen whatever the result.
     */
    fun onFinish()

    /** Any other status, or 0 when no answer arrived (responseString is then null). */
    fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable)
}
