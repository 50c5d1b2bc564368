/*
 * Handles the collapsed toolbar's back button. It behaves like RestaurantBackIconClickListener, so
 * a change to one belongs in both.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantCollapsedBackClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Goes through the back dispatcher, so registered back callbacks receive the press.
     */
    override fun onClicked() = activity.onBackPressedDispatcher.onBackPressed()
}
