/*
 * Routes every API call through one session check. Each request method wraps its arguments in a
 * Handler.Callback and passes it to checkGuestLogin. That method answers what = 1 at once for a
 * live token or what = 2 while a social refresh is outstanding; otherwise it starts a social or
 * guest login whose listener answers later. tokenRefreshing and httpClient are shared by all
 * callers. GetAccessTokenTask fetches a Google OAuth token in the background for the TokenListener
 * classes, which then also go through checkGuestLogin.
 */
package com.app.foodmandu.network

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.app.foodmandu.PrivoMexApplication
import com.app.foodmandu.apiInterface.AsyncHttpClient
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.feature.http.GuestLoginHttpService
import com.app.foodmandu.feature.http.MatchListListener
import com.app.foodmandu.feature.http.SocialLoginRefreshListener
import com.app.foodmandu.feature.http.SocialLoginService
import com.app.foodmandu.feature.shared.repository.CancelTipCallback
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeMessageHandler
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import com.google.android.gms.auth.GoogleAuthUtil

import app.api.task.MessageDispatcher
import app.network.handlers.DeleteOrPostMessageHandler
import app.network.handlers.GetMessageHandler
import app.network.handlers.RequestParamsMessageHandler

object PrivoMexRestClient {
	/**
	 * Set only when a social token refresh is posted; while it is true, checkGuestLogin answers
	 * what = 2, so requests made meanwhile are retried after a delay.
	 */
	var tokenRefreshing: Boolean = false
	val httpClient = AsyncHttpClient()

	/**
	 * Marks the session as non-guest and sets exactly one of the three login-type preferences to
	 * true for each listed type. GOOGLE, for example, leaves the facebook and privomex preferences
	 * false.
	 */
	fun saveLoginType(loginType: LoginType.Type) {
		Util.setGuestLogin(false)
		when (loginType) {
			LoginType.Type.GOOGLE -> {
				Prefs.putBoolean("prefs_lg_type_google", true)
				Prefs.putBoolean("prefs_lg_type_facebook", false)
				Prefs.putBoolean("prefs_lg_type_privomex", false)
			}
			LoginType.Type.FACEBOOK -> {
				Prefs.putBoolean("prefs_lg_type_google", false)
				Prefs.putBoolean("prefs_lg_type_facebook", true)
				Prefs.putBoolean("prefs_lg_type_privomex", false)
			}
			LoginType.Type.EMAIL -> {
				Prefs.putBoolean("prefs_lg_type_google", false)
				Prefs.putBoolean("prefs_lg_type_facebook", false)
				Prefs.putBoolean("prefs_lg_type_privomex", true)
			}
		}
	}

	// Renews the social or guest session when needed; the callback gets what = 1 once requests may proceed
	@JvmStatic
	fun checkGuestLogin(handler: Handler.Callback) {
		// The refresh's listener clears this flag; until then the callback takes its delayed-retry
		// path (what = 2).
		if (tokenRefreshing) {
			// A fresh Message is built per call and handled synchronously on the caller's thread.
			// The return keeps a second refresh from starting.
			val msg = Message()
			msg.what = 2
			handler.handleMessage(msg)
			return
		}
		if (Util.isTokenExpired()) {
			if (Util.isSocialLogin()) {
				val loginHttpService = SocialLoginService()
				loginHttpService.listener = CheckGuestLoginListener(handler)
				val userInfo = Util.getSocialLogin()
				val params = RequestParams()
				// Without stored social user info no request is sent. The listener is told at once
				// that a Google refresh failed, so the callback gets what = 4 and tokenRefreshing
				// stays false.
				if (userInfo == null) {
					loginHttpService.socialLoginType = SocialLoginType.GOOGLE
					loginHttpService.listener!!.setSocialLoginStatus(false, loginHttpService.socialLoginType)
				} else {
					// A null name, email or full name becomes an empty string, while the token and
					// provider id are put as they are.
					params.put("UserName", userInfo.userName ?: "")
					params.put("Email", userInfo.email ?: "")
					params.put("FullName", userInfo.fullName ?: "")
					params.put("Platform", "Android")
					// The provider defaults to Google. Only a stored FACEBOOK type switches both
					// the parameter and the service type, so any other stored type refreshes as
					// Google.
					loginHttpService.socialLoginType = SocialLoginType.GOOGLE
					var loginType = if (userInfo.socialLoginType == SocialLoginType.FACEBOOK) {
						loginHttpService.socialLoginType = SocialLoginType.FACEBOOK
						"Facebook"
					} else {
						"Google"
					}
					params.put("Provider", loginType)
					params.put("ExternalAccessToken", userInfo.token)
					params.put("TestMode", "false")
					params.put("ProviderId", userInfo.providerId)
					// This is raised before posting, so any checkGuestLogin that runs while this
					// request is outstanding sees it.
					tokenRefreshing = true
					httpClient.post(buildUrl("Account/ObtainLocalAccessTokenForExternalLogin"), params, "", SocialLoginRefreshListener(loginHttpService, userInfo))
				}
			} else {
				val loginHttpService = GuestLoginHttpService()
				val userCredentials = Util.getUserCredentials()
				// With no stored credentials the guest service starts without a refresh token;
				// otherwise it starts with the stored one. Either way, GuestLoginListener relays
				// the result.
				if (userCredentials == null) {
					loginHttpService.listener = GuestLoginListener(handler)
					loginHttpService.start()
				} else {
					val refreshToken = userCredentials.refreshToken
					loginHttpService.listener = GuestLoginListener(handler)
					loginHttpService.refreshToken = refreshToken
					loginHttpService.start()
				}
			}
		} else {
			// A token that has not expired needs no network call, so the callback proceeds at once
			// with what = 1.
			val msg = Message()
			msg.what = 1
			handler.handleMessage(msg)
		}
	}

	/**
	 * Any path beginning with "http", which includes https, is returned unchanged. Anything else,
	 * such as "Account/ObtainLocalAccessTokenForExternalLogin", is appended to the fixed API base
	 * and passed through AsyncHttpClient.serverUrl.
	 */
	fun buildUrl(url: String): String {
		return if (url.startsWith("http")) {
			url
		} else AsyncHttpClient.serverUrl("https://food-delivery.example/webapi/api/v2/$url")
	}

	/**
	 * The name some callers use for [checkGuestLogin].
	 */
	@JvmStatic
	fun checkLogin(handler: Handler.Callback) {
		checkGuestLogin(handler)
	}

	/**
	 * Wraps the request in a DeleteOrPostMessageHandler with code 0; post uses the same handler
	 * with code 1.
	 */
	@JvmStatic
	fun delete(responseHandler: AsyncHttpResponseHandler, params: RequestParams, url: String) {
		checkGuestLogin(DeleteOrPostMessageHandler(url, params, responseHandler, 0))
	}

	/**
	 * getByUrl and getWithTag build the same GetMessageHandler and differ only in its last
	 * argument, 0 here and 1 there.
	 */
	@JvmStatic
	fun getByUrl(context: Context, responseHandler: AsyncHttpResponseHandler, url: String) {
		checkGuestLogin(GetMessageHandler(url, responseHandler, context, 0))
	}

	/**
	 * A GET whose answer goes to a tagged handler; a newer tagged request replaces a pending one.
	 */
	@JvmStatic
	fun getWithTag(context: Context, responseHandler: AsyncHttpResponseHandler, url: String) {
		checkGuestLogin(GetMessageHandler(url, responseHandler, context, 1))
	}

	@JvmStatic
	fun get(context: Context, responseHandler: AsyncHttpResponseHandler, params: RequestParams, url: String) {
		checkGuestLogin(RequestParamsMessageHandler(context, responseHandler, params, url))
	}

	fun getMatchList(responseHandler: MatchListListener) {
		checkGuestLogin(MessageDispatcher(responseHandler, 10))
	}

	/**
	 * Builds the same AgeRangeMessageHandler, with code 2, that postJson builds for RequestParams.
	 */
	fun sendRequest(responseHandler: AsyncHttpResponseHandler, params: RequestParams) {
		checkGuestLogin(AgeRangeMessageHandler(params, responseHandler, 2))
	}

	@JvmStatic
	fun post(responseHandler: AsyncHttpResponseHandler, params: RequestParams, url: String) {
		checkGuestLogin(DeleteOrPostMessageHandler(url, params, responseHandler, 1))
	}

	/**
	 * Posts match predictions through the login check.
	 */
	@JvmStatic
	fun post1(params: RequestParams, responseHandler: AsyncHttpResponseHandler) {
		checkGuestLogin(AgeRangeMessageHandler(params, responseHandler, 1))
	}

	/**
	 * Posts a JSON body through the login check: cart item parameters go to the cart endpoint,
	 * any other object (a cancel-tip request) to the cancel-tip endpoint.
	 */
	@JvmStatic
	fun postJson(data: Any, responseHandler: AsyncHttpResponseHandler) {
		if (data is RequestParams) {
			checkGuestLogin(AgeRangeMessageHandler(data, responseHandler, 2))
		} else {
			checkGuestLogin(AgeRangeMessageHandler(data, responseHandler, 3))
		}
	}

	/**
	 * Uses the same handler and code 3 as postJson's non-RequestParams branch, with a
	 * CancelTipCallback as the receiver.
	 */
	fun cancelTip(responseHandler: CancelTipCallback, jsonObject: Any) {
		checkGuestLogin(AgeRangeMessageHandler(jsonObject, responseHandler, 3))
	}

	/**
	 * As a fun interface, callers may pass a lambda. GetAccessTokenTask hands it an empty string
	 * when its fetch fails.
	 */
	fun interface AccessTokenTaskCompleteListener {
		fun onTokenReceived(token: String?)
	}

	@SuppressLint("StaticFieldLeak")
	class GetAccessTokenTask(var context: Context?, val listener: AccessTokenTaskCompleteListener) : AsyncTask<Void, Void, String>() {

		override fun doInBackground(vararg voids: Void): String {
			try {
				// A null context falls back to the application instance. If that is also null, the
				// task returns an empty token.
				if (context == null)
					context = PrivoMexApplication.instance
				// Uses the email of the first stored UserInfo as a Google account. An empty list
				// or a failed cast throws into the catch below.
				val account = Account((UserInfo.getAll()[0] as UserInfo).email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE)
				val parameters = Bundle()
				if (context == null)
					return ""
				val token = GoogleAuthUtil.getToken(context!!, account, "oauth2:profile email", parameters)
				Prefs.putString("pref_social_token", token)//stores the token to shared preferences
				return token
			} catch (e: Exception) {
				e.printStackTrace()
				e.message
			}

			return ""
		}

		/**
		 * This runs on the main thread, so the listener's onTokenReceived and the checkGuestLogin
		 * it calls start there.
		 */
		override fun onPostExecute(token: String) {
			super.onPostExecute(token)
			listener.onTokenReceived(token)
		}
	}
}
