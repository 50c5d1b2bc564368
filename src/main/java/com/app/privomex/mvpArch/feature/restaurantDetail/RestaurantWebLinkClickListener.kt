/*
 * Handles a tap on the restaurant's web-link control. It reads the link from the activity's
 * restaurant and shows a message when there is no link. A valid URL opens a titled web view; any
 * other link shows an alert.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.FeedbackMessageHandler
import com.app.foodmandu.model.listener.OnClickListener

/** Opens the restaurant's web link. */
class RestaurantWebLinkClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    override fun onClicked() {
        // A null link and an empty link both show the same message.
        if (activity.restaurant?.weblink.isNullOrEmpty()) {
            com.app.foodmandu.util.Util.showMessage(activity, activity.getString(com.app.foodmandu.R.string.webLink_null))
        } else {
            // A non-empty link must still pass isValidUrl; otherwise an alert is shown and no web
            // view opens.
            if (android.webkit.URLUtil.isValidUrl(activity.restaurant?.weblink)) {
                // The link is read from activity.restaurant again here, not from a saved copy.
                // MenuType.URL is passed as the page kind, with an empty title.
                com.app.foodmandu.enums.MenuType.URL.let { activity.let { ac -> com.app.foodmandu.util.routes.Routes.openWebViewWithTitle(ac, it, activity.restaurant?.weblink, "") } }
            } else {
                com.app.foodmandu.util.Util.showAlertDialog(activity, activity.getString(com.app.foodmandu.R.string.invalid_weblink), FeedbackMessageHandler(0))
            }
        }
    }
}
