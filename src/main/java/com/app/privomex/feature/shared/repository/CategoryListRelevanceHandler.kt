/*
 * Connects an AsyncHttpResponseHandler callback to an RxJava Single. The response body is parsed
 * as a list with Gson, and the Single ends with that list or with an error. The
 * service-unavailable and finish callbacks do nothing.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.google.gson.Gson
import io.reactivex.SingleEmitter
import io.reactivex.exceptions.UndeliverableException

class CategoryListRelevanceHandler(private val emitter: SingleEmitter<List<*>?>) : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {}
    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        if (responseBody == null) {
            emitter.onError(Throwable("Something went wrong. Please try again later"))
        } else {
            val json = String(responseBody)

            // Gson returns null for an empty body or the JSON literal null, and that case goes to
            // the error branch.
            val categoryList = Gson().fromJson<List<*>>(json, CategoryListResponseType().type)
            if (categoryList != null) {
                emitter.onSuccess(categoryList)
            } else {
                emitter.onError(Throwable("Something went wrong. Please try again later"))
            }
        }
    }

    override fun onFinish() {}
    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        // For an UndeliverableException, the wrapped cause's message is used instead of the
        // wrapper's.
        if (throwable is UndeliverableException) {
            emitter.onError(Throwable(throwable.cause?.localizedMessage))
        } else {
            emitter.onError(Throwable(throwable.localizedMessage))
        }
    }
}
