/*
 * Handles the restaurant screen's back icon the same way as the collapsed back button: the press
 * goes to the activity's back dispatcher.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantBackIconClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Uses the back dispatcher, so registered back callbacks run.
     */
    override fun onClicked() = activity.onBackPressedDispatcher.onBackPressed()
}
