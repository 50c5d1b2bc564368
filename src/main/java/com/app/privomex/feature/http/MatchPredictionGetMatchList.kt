package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import java.io.IOException

/**
 * Answer of the match list request for the prediction game: the JSON list goes to [onLoaded],
 * and a readable reason to [onFailed] when there is none.
 */
class MatchPredictionGetMatchList(
    private val onLoaded: (String) -> Unit,
    private val onFailed: (String?) -> Unit
) : MatchListListener {

    override fun onServiceUnavailable(responseString: String) {
        onFailed(readable(responseString))
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        val json = responseBody?.let { String(it) }
        if (json.isNullOrBlank()) onFailed("No matches available") else onLoaded(json)
    }

    override fun onFinish() {}

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        onFailed(readable(responseString) ?: throwable.message)
    }

    private fun readable(body: String?): String? = try {
        ErrorResponseBuilder.parseErrorMessage(body)
    } catch (e: IOException) {
        null
    }
}
