/*
 * Click callbacks for search results, addressed by list positions alone.
 */
package com.app.foodmandu.model.listener

/**
 * Clicks in the universal search results: a food of a restaurant row (by the row's and the food's
 * positions), or a restaurant row's "view all".
 */
interface FoodItemSearchListener {
    /**
     * The restaurant row's position comes first, then the food's position inside that row.
     */
    fun onChildItemClicked(restaurantIposition: Int, foodIPosition: Int, isFromSearch: Boolean)

    fun onParentItemClicked(index: Int)
}
