package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.listener.VendorNameHistoryListener
import com.app.foodmandu.network.PrivoMexRestClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException

/**
 * Order history requests of the filter screen: the vendors the user has ordered from.
 */
class OrderHistoryHttpService(private val context: Context) {

    fun getPreviouslyOrderVendorList(listener: VendorNameHistoryListener) {
        PrivoMexRestClient.get(context, VendorListHandler(listener), RequestParams(), "Order/PreviousVendors")
    }

    private class VendorListHandler(private val listener: VendorNameHistoryListener) : AsyncHttpResponseHandler {
        override fun onServiceUnavailable(responseString: String) {
            listener.onServiceUnavailable(readable(responseString) ?: responseString)
        }

        override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
            val vendors: List<JsonObject>? = try {
                Gson().fromJson(responseBody?.let { String(it) } ?: "", object : TypeToken<List<JsonObject>>() {}.type)
            } catch (e: Exception) {
                null
            }
            listener.setVendorHistoryList(vendors ?: emptyList<JsonObject>(), requestId, null)
        }

        override fun onFinish() {}

        override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
            listener.setVendorHistoryList(null, responseCode, readable(responseString) ?: throwable.message)
        }

        private fun readable(body: String?): String? = try {
            ErrorResponseBuilder.parseErrorMessage(body)
        } catch (e: IOException) {
            null
        }
    }
}
