package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantDetailActivityKInitListeners6(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Shares the search action with InitListeners5.
     */
    override fun onClicked() = activity.openMenuSearch()
}
