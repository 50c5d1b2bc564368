/*
 * Turns the result of a social session refresh into a Message for the waiting Handler.Callback,
 * calling handleMessage directly on the current thread instead of posting it. checkGuestLogin
 * creates one per refresh, so what = 1 lets the waiting request proceed and what = 4 reports a
 * failed Facebook or Google refresh.
 */
package com.app.foodmandu.network

import android.os.Handler
import android.os.Message

import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.listener.SocialLoginHttpListener
import com.app.foodmandu.util.Util

class CheckGuestLoginListener(private val handler: Handler.Callback) : SocialLoginHttpListener {

    override fun onServiceUnavailable(message: String) {

    }

    override fun setSocialLoginStatus(status: Boolean, socialLoginType: SocialLoginType) {
        val msg: Message
        if (socialLoginType == SocialLoginType.FACEBOOK) {
            // A failure leaves the stored login type and the logged-in flag as they were.
            if (status) {
                PrivoMexRestClient.saveLoginType(LoginType.Type.FACEBOOK)
                Util.setLoggedIn(true)
                msg = Message()
                msg.what = 1
                handler.handleMessage(msg)
            } else {
                msg = Message()
                msg.what = 4
                handler.handleMessage(msg)
            }
        } else if (socialLoginType == SocialLoginType.GOOGLE) {
            if (status) {
                PrivoMexRestClient.saveLoginType(LoginType.Type.GOOGLE)
                Util.setLoggedIn(true)
                msg = Message()
                msg.what = 1
                handler.handleMessage(msg)
            } else {
                msg = Message()
                msg.what = 4
                handler.handleMessage(msg)
            }
        } else {
            // Any other type ignores status and answers what = 1 after clearing the social flag.
            Util.setSocialLogin(false)
            Util.setLoggedIn(true)
            msg = Message()
            msg.what = 1
            handler.handleMessage(msg)
        }
    }
}
