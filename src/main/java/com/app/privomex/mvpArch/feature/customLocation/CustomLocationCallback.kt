/*
 * Turns one asynchronous result into a call on DirectionMapView. Any kind other than 2 is treated
 * as an error, and a result that is not a Throwable gives a null message. It returns Unit only
 * because the function type requires Any.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

/**
 * Delivers the city list to the map view: kind 2 the list, kind 3 the error.
 */
class CustomLocationCallback(private val view: DirectionMapView, private val kind: Int) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (kind) {
            2 -> view.showCities(result as? List<*>)
            else -> view.showError((result as? Throwable)?.localizedMessage)
        }
        return Unit
    }
}
