/*
 * Opens the menu search from the collapsed toolbar's search button by calling openMenuSearch on
 * the activity, with no checks of its own.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.model.listener.OnClickListener

class RestaurantCollapsedSearchClickListener(
    private val activity: RestaurantDetailActivityK,
) : OnClickListener {
    /**
     * Same action as RestaurantSearchIconClickListener; both open the search screen.
     */
    override fun onClicked() {
        activity.openMenuSearch()
    }
}
