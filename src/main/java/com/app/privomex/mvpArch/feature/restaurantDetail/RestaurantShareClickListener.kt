/*
 * Shares the loaded restaurant's share link as plain text through the system chooser, or shows the
 * webLink_null message when there is no link.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.content.Intent
import androidx.core.app.ShareCompat
import com.app.foodmandu.model.listener.OnClickListener

/** Shares the restaurant's link. */
class RestaurantShareClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        // A null or empty share link shows a message and never opens the chooser.
        if (activity.restaurant?.sharelink.isNullOrEmpty()) {
            com.app.foodmandu.util.Util.showMessage(activity, activity.getString(com.app.foodmandu.R.string.webLink_null))
        } else {
            // ShareCompat's IntentBuilder supplies a send intent that already carries the calling
            // activity's details; apply then sets its type, text and action.
            val shareIntent = ShareCompat.IntentBuilder(activity)
                .intent
                .apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, activity.restaurant?.sharelink)
                    action = Intent.ACTION_SEND
                    // Stream extra, clip data and the read-URI grant are removed, so only the
                    // plain-text link travels.
                    removeExtra(Intent.EXTRA_STREAM)
                    clipData = null
                    // Clears just the read-grant bit and keeps every other flag.
                    flags = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                }
            // createChooser wraps the intent, so the user picks the target app each time even if a
            // default is set.
            activity.startActivity(Intent.createChooser(shareIntent, "Privomex"))
        }
    }
}
