/*
 * Visibility and icon are separate calls, so the icon can change without showing or hiding the
 * button.
 */
package com.app.foodmandu.model.listener

/**
 * The restaurant screen's grid/list button: shown only for categories that offer a grid, with the
 * icon of the layout given ("List" or "Grid").
 */
interface FabListener {
    fun onShowFab()

    fun onHideFab()

    fun setFabGridListIcon(dataResult: String)
}
