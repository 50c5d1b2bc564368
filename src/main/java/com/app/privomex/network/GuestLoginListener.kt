/*
 * Maps a guest login HTTP status onto the waiting Handler.Callback or an error dialog.
 * checkGuestLogin attaches one of these to each guest login it starts. Only a 200 reaches the
 * callback directly, with what = 1.
 */
package com.app.foodmandu.network

import android.os.Handler
import android.os.Message

import com.app.foodmandu.R
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeMessageHandler
import com.app.foodmandu.util.Util

import app.api.task.FeedbackMessageHandler

import java.net.HttpURLConnection

class GuestLoginListener(private val handler: Handler.Callback) : GuestLoginHttpListener {

    override fun onServiceUnavailable(message: String?) {

    }

    override fun setGuestLoginStatus(status: Int, message: String?) {
        val msg = Message()
        when (status) {
            HttpURLConnection.HTTP_OK -> {
                msg.what = 1
                handler.handleMessage(msg)
            }
            HttpURLConnection.HTTP_UNAUTHORIZED,
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                // For 400 or 401 with no current activity, the method returns without showing a
                // dialog or sending any message, so the callback hears nothing.
                if (Util.getCurrentActivity() == null)
                    return
                Util.showAlertDialog(Util.getCurrentActivity(), if (Util.getCurrentActivity() != null)
                    Util.getCurrentActivity()!!.getString(R.string.str_unable_to_connect_to_server)
                else
                    null, FeedbackMessageHandler(3))
            }
            else -> Util.showErrorDialog(Util.getCurrentActivity(), message, AgeRangeMessageHandler(msg, handler, 4))
        }
    }
}
