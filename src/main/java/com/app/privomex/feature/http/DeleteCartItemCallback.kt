package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem.ItemDismissCallback
import com.app.foodmandu.util.Util
import java.io.IOException

/**
 * Answer of deleting one cart line on the server: the swiped row is removed once the server
 * agrees; otherwise the progress dialog closes and the reason is shown.
 */
class DeleteCartItemCallback(private val dismissCallback: ItemDismissCallback) : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {
        fail(readable(responseString) ?: "Service unavailable")
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        dismissCallback.onSuccess()
    }

    override fun onFinish() {}

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        fail(readable(responseString) ?: throwable.message)
    }

    private fun fail(message: String?) {
        Util.dismissProgress()
        Util.showToast(Util.getCurrentActivity(), message)
    }

    private fun readable(body: String?): String? = try {
        ErrorResponseBuilder.parseErrorMessage(body)
    } catch (e: IOException) {
        null
    }
}
