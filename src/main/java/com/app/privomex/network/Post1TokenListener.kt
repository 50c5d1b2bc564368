/*
 * After a token fetch, sends match predictions to the fixed WC2018/AddMatchPredictions path. It
 * uses a code-1 DeleteOrPostMessageHandler, the code post uses, rather than post1's
 * AgeRangeMessageHandler. A null or empty token reports a 401 to the InsertPredictionListener.
 */
package com.app.foodmandu.network

import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.feature.http.InsertPredictionListener

import app.network.handlers.DeleteOrPostMessageHandler

class Post1TokenListener(private val listener: InsertPredictionListener, private val params: RequestParams) : PrivoMexRestClient.AccessTokenTaskCompleteListener {

	override fun onTokenReceived(token: String?) {
		val listenerTemp = this.listener
		if (token == null || token.length == 0) {
			listenerTemp.onFailure(401, "Something went wrong. Please try again.", Throwable())
		} else {
			PrivoMexRestClient.checkGuestLogin(DeleteOrPostMessageHandler("WC2018/AddMatchPredictions", params, listenerTemp, 1))
		}
	}
}
