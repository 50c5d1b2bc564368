/*
 * Screen contract that either receives the serving restaurant the user chose or shows an empty
 * state.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ServingRestaurant

interface PreferredLocationView : BaseView {
    fun onRestaurantChosen(preferredRestaurant: ServingRestaurant)
    fun showEmptyState()
}
