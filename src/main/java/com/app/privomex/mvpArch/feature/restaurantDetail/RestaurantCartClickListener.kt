/*
 * Opens the cart for the current vendor when the device is online and the user is signed in. A
 * signed-out user instead gets a short please-login toast, followed by the login screen.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.content.Intent
import android.widget.Toast
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes

class RestaurantCartClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        // Offline, the tap does nothing, not even a message.
        if (Util.isNetworkAvailable(activity)) {
            if (Util.isLoggedIn()) {
                // Returning here means the toast and login screen appear only for logged-out
                // users.
                Routes.openCartScreen(activity, activity.vendorId, "")
                return
            }
            // Not logged in: ask the user to log in first
            Toast.makeText(activity, activity.getString(com.app.foodmandu.R.string.please_login_first), Toast.LENGTH_SHORT).show()
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
