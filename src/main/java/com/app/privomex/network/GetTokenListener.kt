/*
 * Resumes a GET once GetAccessTokenTask finishes. The token is only checked for being null or
 * empty, and either case fails the request through onFailure with 401. It is not forwarded.
 */
package com.app.foodmandu.network

import android.content.Context

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams

import app.network.handlers.RequestParamsMessageHandler

class GetTokenListener(private val context: Context, private val handler: AsyncHttpResponseHandler, private val params: RequestParams?, private val url: String) : PrivoMexRestClient.AccessTokenTaskCompleteListener {

    override fun onTokenReceived(token: String?) {
        val handlerTemp = this.handler
        if (token == null || token.length == 0) {
            handlerTemp.onFailure(401, "Something went wrong. Please try again.", Throwable())
        } else {
            // This builds the same handler as PrivoMexRestClient.get, so the request still waits
            // on the session check.
            PrivoMexRestClient.checkGuestLogin(RequestParamsMessageHandler(context, handlerTemp, params, url))
        }
    }
}
