package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantDetailActivityKInitListeners15(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Uses the back dispatcher, so registered back callbacks run.
     */
    override fun onClicked() = activity.onBackPressedDispatcher.onBackPressed()
}
