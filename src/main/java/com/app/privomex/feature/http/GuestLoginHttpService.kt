package com.app.foodmandu.feature.http

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.network.PrivoMexRestClient
import com.app.foodmandu.util.Util
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Gets a token from the server's token endpoint: a new guest session, or, when [refreshToken] is
 * set, a renewal of the current session (guest or user). The listener hears the HTTP status.
 */
class GuestLoginHttpService {
    var listener: GuestLoginHttpListener? = null
    var refreshToken: String? = null

    fun start() {
        val refresh = refreshToken
        val params = RequestParams()
        params.put("client_id", CLIENT_ID)
        params.put("client_secret", CLIENT_SECRET)
        if (refresh.isNullOrEmpty()) {
            params.put("grant_type", "password")
        } else {
            params.put("grant_type", "refresh_token")
            params.put("refresh_token", refresh)
        }
        PrivoMexRestClient.httpClient.post(PrivoMexRestClient.buildUrl("token"), params, "", TokenHandler(refresh.isNullOrEmpty()))
    }

    private inner class TokenHandler(private val newGuest: Boolean) : AsyncHttpResponseHandler {
        override fun onServiceUnavailable(responseString: String) {
            listener?.onServiceUnavailable(messageOf(responseString))
        }

        override fun onSuccess(responseBody: ByteArray?, requestId: Int) {
            if (TokenResponse.store(responseBody)) {
                if (newGuest) {
                    Util.setLoggedIn(false)
                    Util.setGuestLogin(true)
                }
                listener?.setGuestLoginStatus(HttpURLConnection.HTTP_OK, null)
            } else {
                listener?.setGuestLoginStatus(HttpURLConnection.HTTP_BAD_REQUEST, "No token in the server's answer")
            }
        }

        override fun onFinish() {}

        override fun onFailure(responseCode: Int, responseString: String?, throwable: Throwable) {
            listener?.setGuestLoginStatus(responseCode, messageOf(responseString) ?: throwable.message)
        }
    }

    private fun messageOf(body: String?): String? = try {
        ErrorResponseBuilder.parseErrorMessage(body)
    } catch (e: IOException) {
        body
    }

    companion object {
        /** The app's OAuth client on the server. */
        const val CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
        const val CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER"
    }
}
