/*
 * Flips the restaurant's favourite flag on a tap. Offline taps are ignored and signed-out users
 * see the login prompt. Otherwise the flag and heart icon change at once, and the presenter is
 * given an ApiSingleTask with the new state, the vendor id and the list position.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import android.content.Context
import app.api.task.ApiSingleTask
import com.app.foodmandu.model.listener.OnClickedListener
import com.app.foodmandu.util.Util

/** Toggles the restaurant as favourite. */
class RestaurantFavouriteClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickedListener {
    override fun onClicked(context: Context?) {
        // Offline, nothing changes: no toggle, no login prompt.
        if (!Util.isNetworkAvailable(context)) return

        if (!Util.isLoggedIn()) {
            activity.showLoginPrompt()
            return
        }

        // With no loaded restaurant, the tap ends here, after the login check.
        val restaurant = activity.restaurant ?: return
        // The flag and icon flip locally before any request; nothing here reverts them if the
        // request fails.
        val isFavourite = !restaurant.isFavouriteVendor
        // Sets the flag on the same restaurant object read above. True shows the filled heart;
        // false shows the selector.
        activity.restaurant?.let { it.isFavouriteVendor = isFavourite }
        activity.binding?.layoutRestaurantInfo?.ivFavourite?.setImageResource(
            if (isFavourite) com.app.foodmandu.R.drawable.ic_heart_filled else com.app.foodmandu.R.drawable.selector_favorites,
        )

        val restaurantId = activity.vendorId
        // Without a restaurantId the local toggle stays, but no request is sent.
        if (!restaurantId.isNullOrEmpty()) {
            (activity.presenter as RestaurantDetailPresenter).ifViewAttached(
                ApiSingleTask(
                    isFavourite,
                    activity.presenter as RestaurantDetailPresenter,
                    restaurantId,
                    activity.position,
                ),
            )
        }
    }
}
