package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.listener.TrendingDataListener
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs

/**
 * The trending searches shown before the user types. The answer is kept in Prefs under
 * "ItemJsonData" before the listener hears it, so a screen asks the server only once.
 */
object TrendingHttpService {

    @JvmStatic
    fun getTrendingData(listener: TrendingDataListener) {
        val context = Util.getCurrentActivity() ?: return
        PrivoMexRestClient.get(context, TrendingHandler(listener), RequestParams(), "Search/Trending")
    }

    private class TrendingHandler(private val listener: TrendingDataListener) : AsyncHttpResponseHandler {
        override fun onServiceUnavailable(responseString: String) {
            listener.onTrendingDataFailed(responseString)
        }

        override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
            val json = responseBody?.let { String(it) }
            if (json.isNullOrBlank()) {
                listener.onTrendingDataFailed("No trending searches")
                return
            }
            Prefs.putString("ItemJsonData", json)
            listener.onTrendingDataFetch(json)
        }

        override fun onFinish() {}

        override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
            listener.onTrendingDataFailed(responseString ?: throwable.message ?: "")
        }
    }
}
