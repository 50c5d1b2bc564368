package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantDetailActivityKInitListeners9(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Same target as InitListeners8; keep the two in step.
     */
    override fun onClicked() = activity.openMenuScreen()
}
