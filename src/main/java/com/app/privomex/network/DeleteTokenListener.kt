/*
 * Runs after GetAccessTokenTask. A null or empty token fails the request with 401. Any other token
 * sends the same code-0 handler that delete builds through checkGuestLogin. The token itself is
 * not passed on.
 */
package com.app.foodmandu.network

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams

import app.network.handlers.DeleteOrPostMessageHandler

class DeleteTokenListener(private val handler: AsyncHttpResponseHandler, private val params: RequestParams, private val url: String) : PrivoMexRestClient.AccessTokenTaskCompleteListener {

	override fun onTokenReceived(token: String?) {
		val handlerTemp = this.handler
		if (token == null || token.length == 0) {
			handlerTemp.onFailure(401, "Something went wrong. Please try again.", Throwable())
		} else {
			PrivoMexRestClient.checkGuestLogin(DeleteOrPostMessageHandler(url, params, handlerTemp, 0))
		}
	}
}
