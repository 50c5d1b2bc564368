/*
 * Declares what the map screen must offer its presenter: a city list, a checked point's result and
 * an error message, each nullable.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The delivery-location map as its presenter sees it.
 */
interface DirectionMapView : BaseView {
    /** The cities the app delivers to (the server's list). */
    fun showCities(cities: List<*>?)

    /** The answer for the picked point (whether, and by what, it is served). */
    fun onLocationChecked(result: Any?)

    fun showError(message: String?)
}
