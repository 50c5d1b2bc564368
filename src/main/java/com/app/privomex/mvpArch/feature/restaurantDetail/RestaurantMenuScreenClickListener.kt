/*
 * Opens the menu screen by calling openMenuScreen on the activity, with no network or login
 * checks.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantMenuScreenClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Same target as RestaurantMenuFabClickListener; keep the two in step.
     */
    override fun onClicked() = activity.openMenuScreen()
}
