/*
 * Completes a tagged GET after a token fetch. A null or empty token reaches the GetWithTagCallback
 * as a 401 failure. Any other token sends the request through checkGuestLogin with the code-1
 * GetMessageHandler that getWithTag uses.
 */
package com.app.foodmandu.network

import android.content.Context

import com.app.foodmandu.feature.shared.repository.GetWithTagCallback

import app.network.handlers.GetMessageHandler

class GetWithTagTokenListener(private val callback: GetWithTagCallback, private val context: Context, private val url: String) : PrivoMexRestClient.AccessTokenTaskCompleteListener {

	override fun onTokenReceived(token: String?) {
		val callbackTemp = this.callback
		if (token == null || token.length == 0) {
			callbackTemp.onFailure(401, "Something went wrong. Please try again.", Throwable())
		} else {
			PrivoMexRestClient.checkGuestLogin(GetMessageHandler(url, callbackTemp, context, 1))
		}
	}
}
