package com.app.foodmandu.util.progresswheel

/**
 * A loading indicator a screen can take down once its data has arrived.
 */
interface ProgressWheelVisibility {
    fun hide()
}
