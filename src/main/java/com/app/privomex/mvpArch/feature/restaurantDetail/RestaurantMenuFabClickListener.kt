/*
 * Opens the menu screen from the floating menu button; Dispatcher kind 15 routes here.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantMenuFabClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Same target as RestaurantMenuScreenClickListener; keep the two in step.
     */
    override fun onClicked() = activity.openMenuScreen()
}
