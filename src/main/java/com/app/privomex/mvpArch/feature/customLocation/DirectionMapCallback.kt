/*
 * Turns one result into a view call. hideLoading always runs first, whatever the outcome; any kind
 * other than 0 is treated as an error, and a result that is not a Throwable gives a null message.
 */
package com.app.foodmandu.mvpArch.feature.customLocation

/**
 * Delivers the check of a picked point to the map view: kind 0 the answer, kind 1 the error.
 */
class DirectionMapCallback(private val view: DirectionMapView, private val kind: Int) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        view.hideLoading()
        when (kind) {
            0 -> view.onLocationChecked(result)
            else -> view.showError((result as? Throwable)?.localizedMessage)
        }
        return Unit
    }
}
