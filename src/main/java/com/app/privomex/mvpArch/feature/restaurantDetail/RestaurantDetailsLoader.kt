/*
 * Hands a VendorDetailTask of kind 0 to the presenter's ifViewAttached, built from the activity's
 * vendor id, latitude and longitude.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import app.api.task.VendorDetailTask
import com.app.foodmandu.model.listener.FinishListener

/** Requests the restaurant details for the current restaurant and location. */
class RestaurantDetailsLoader(
    private val activity: RestaurantDetailActivityK,
) : FinishListener {
    /**
     * Ids and coordinates are read when onFinish fires, not when the listener is built, so later
     * updates are used.
     */
    override fun onFinish() {
        val presenter = activity.presenter as RestaurantDetailPresenter
        presenter.ifViewAttached(VendorDetailTask(presenter, activity.vendorId, activity.latitude, activity.longitude, 0))
    }
}
