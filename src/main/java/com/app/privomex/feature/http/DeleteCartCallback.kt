package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.feature.cart.myBasket.ShoppingCartDeletedCallback
import com.app.foodmandu.util.Util
import java.io.IOException

/**
 * Answer of deleting a whole cart on the server: the cart leaves the list once the server
 * agrees; otherwise the progress dialog closes and the reason is shown.
 */
class DeleteCartCallback(dismissCallback: ShoppingCartDeletedCallback) :
    CartDeleteResponseHandler({ dismissCallback.onSuccess() })

/**
 * Answer of a delete on the server's cart: [onDeleted] runs once the server agrees; otherwise the
 * progress dialog closes and the server's reason is shown.
 */
open class CartDeleteResponseHandler(private val onDeleted: () -> Unit) : AsyncHttpResponseHandler {
    override fun onServiceUnavailable(responseString: String) {
        fail(readable(responseString) ?: "Service unavailable")
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        onDeleted()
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
