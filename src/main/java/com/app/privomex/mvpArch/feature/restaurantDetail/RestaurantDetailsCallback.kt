/*
 * Dispatcher implements this for kind 17 and forwards onFinish to a new RestaurantDetailsLoader.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

/**
 * Told when the device location for the restaurant screen has been read (or could not be), so the
 * vendor detail can be asked for that location.
 */
interface RestaurantDetailsCallback {
    fun onFinish()
}
