/*
 * Opens the menu search from the search icon. Dispatcher kind 11 routes here, and kind 7 routes to
 * the collapsed twin.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantSearchIconClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Shares the search action with RestaurantCollapsedSearchClickListener.
     */
    override fun onClicked() = activity.openMenuSearch()
}
