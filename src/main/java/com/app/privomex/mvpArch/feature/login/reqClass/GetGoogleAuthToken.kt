package com.app.foodmandu.mvpArch.feature.login.reqClass

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.model.SocialLogin
import com.app.foodmandu.model.event.SocialLoginEvent
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil

import java.io.IOException

import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
class GetGoogleAuthToken : AsyncTask<GoogleAsync, Any, GoogleAsync>() {
    var context: Context? = null
    override fun doInBackground(vararg googleAsyncs: GoogleAsync?): GoogleAsync? {
        val googleAsync = googleAsyncs[0]
        try {
            val context = this.context
            // Without a context or request the token becomes the text "null"
            val token = if (context != null && googleAsync != null) {
                GoogleAuthUtil.getToken(context,
                    googleAsync.account,
                    SCOPE,
                    Bundle())
            } else {
                null
            }
            // When the token is null, toString() stores the text "null" rather than leaving the
            // field unset.
            googleAsync?.token = token.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GoogleAuthException) {
            e.printStackTrace()
        }
        // A failed token fetch still returns the request, with no token set.
        return googleAsync
    }

    /**
     * Runs on the main thread; saves the profile fields to Prefs before posting the login event,
     * so listeners can read them. Without a token the sign-in is reported failed and not saved.
     */
    override fun onPostExecute(googleAsync: GoogleAsync) {
        super.onPostExecute(googleAsync)
        val name = googleAsync.name
        Prefs.putString("prefs_google_profile_name", name)
        val email = googleAsync.email
        Prefs.putString("prefs_google_profile_email", email)
        Prefs.putString("prefs_g_profile_img", googleAsync.imageUrl)
        val socialLogin =
            SocialLogin(email ?: "", email ?: "", name ?: "", SocialLoginType.GOOGLE, googleAsync.token, googleAsync.userId)
        val fetched = googleAsync.token != null
        if (fetched) Util.saveSocialLogin(socialLogin)
        EventBus.getDefault().post(SocialLoginEvent(fetched, socialLogin))
    }

    companion object {
        /** The profile and email scopes, which the server needs to read the account. */
        private const val SCOPE = "oauth2:profile email"
    }
}
