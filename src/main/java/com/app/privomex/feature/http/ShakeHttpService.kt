package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.network.PrivoMexRestClient

/**
 * Requests of the shake-for-an-offer game.
 */
class ShakeHttpService {

    /** Claims the prize the shake turned up; the answer goes to requestCallback. */
    fun shakeClaim(context: Context, coupon: String?, requestCallback: AsyncHttpResponseHandler) {
        val params = RequestParams()
        params.put("Coupon", coupon)
        PrivoMexRestClient.post(requestCallback, params, "Offer/ClaimShakePrize")
    }
}
