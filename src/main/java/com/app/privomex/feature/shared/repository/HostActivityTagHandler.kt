/*
 * Feeds host activity tag responses into a Single of lists, through
 * HostActivityRepository.GetWithTagEmitter rather than the plain handler interface. Unlike the
 * sibling handlers, the service-unavailable and failure callbacks both report errors. Both check
 * first whether the Single is disposed, so a callback that arrives after the subscriber is gone
 * emits nothing.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.google.gson.Gson
import io.reactivex.SingleEmitter
import java.io.IOException
import java.net.UnknownHostException

class HostActivityTagHandler(private val emitter: SingleEmitter<List<*>?>) : HostActivityRepository.GetWithTagEmitter {
    override fun onServiceUnavailable(responseString: String) {
        // The server's unavailable text is passed on as the error message.
        if (!emitter.isDisposed) {
            emitter.onError(Throwable(responseString))
        }
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        if (responseBody == null) {
            emitter.onError(Throwable("Something went wrong. Please try again later"))
        } else {
            val json = String(responseBody)

            val hostActivityTagList = Gson().fromJson<List<*>>(json, HostActivityResponseType().type)
            if (hostActivityTagList != null) {
                emitter.onSuccess(hostActivityTagList)
            } else {
                emitter.onError(Throwable("Something went wrong. Please try again later"))
            }
        }
    }

    override fun onFinish() {}
    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        if (emitter.isDisposed) {
            return
        }
        // Network I/O failures, including an unknown host, get the connection message. Any other
        // throwable gets the generic text. In both cases the original throwable is kept as the
        // cause.
        if (throwable is UnknownHostException || throwable is IOException) {
            emitter.onError(Throwable("Please check your internet connection and try again.", throwable))
        } else {
            emitter.onError(Throwable("Something went wrong. Please try again later",
                    throwable))
        }
    }
}
