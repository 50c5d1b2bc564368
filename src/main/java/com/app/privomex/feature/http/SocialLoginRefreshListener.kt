package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import java.io.IOException

/**
 * Answer of the social token exchange: keeps the new server token, then tells the service's
 * listener whether the session was renewed. The refresh flag is cleared either way so later
 * requests are sent again.
 */
class SocialLoginRefreshListener(
    private val loginHttpService: SocialLoginService,
    private val socialLogin: SocialLogin
) : AsyncHttpResponseHandler {

    override fun onServiceUnavailable(responseString: String) {
        PrivoMexRestClient.tokenRefreshing = false
        val message = try {
            ErrorResponseBuilder.parseErrorMessage(responseString)
        } catch (e: IOException) {
            responseString
        }
        loginHttpService.listener?.onServiceUnavailable(message)
    }

    override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
        PrivoMexRestClient.tokenRefreshing = false
        val stored = TokenResponse.store(responseBody)
        if (stored) {
            Util.saveSocialLogin(socialLogin)
        }
        loginHttpService.listener?.setSocialLoginStatus(stored, loginHttpService.socialLoginType)
    }

    override fun onFinish() {}

    override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
        PrivoMexRestClient.tokenRefreshing = false
        loginHttpService.listener?.setSocialLoginStatus(false, loginHttpService.socialLoginType)
    }
}
