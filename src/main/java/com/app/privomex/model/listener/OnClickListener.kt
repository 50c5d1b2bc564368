/*
 * Click callback without arguments; it gets neither the view nor a position.
 */
package com.app.foodmandu.model.listener

/**
 * A click on a view, used with the app's click helpers that ignore quick repeated taps.
 */
interface OnClickListener {
    fun onClicked()
}
