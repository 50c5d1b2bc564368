package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantDetailActivityKInitListeners5(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Same action as InitListeners6; both open the search screen.
     */
    override fun onClicked() {
        activity.openMenuSearch()
    }
}
