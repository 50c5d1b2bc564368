package com.app.foodmandu.feature.offersOnShake

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

/**
 * Answer of the prize claim: a claimed prize is won, a refused claim lost. The result shows when
 * the shake animation ends.
 */
class ShakeCallApiCallback(private val activity: OffersOnDeviceShakeActivity) : AsyncHttpResponseHandler {

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        activity.isWon = true
        activity.isLost = false
    }

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        activity.isWon = false
        activity.isLost = true
    }

    override fun onServiceUnavailable(responseString: String) {
        activity.isWon = false
        activity.isLost = true
    }

    override fun onFinish() {
    }
}
