package com.app.foodmandu.mvpArch.feature.customLocation

/**
 * A city the user can deliver to, as the map screen lists it; [isSelected] marks the chosen one.
 */
class CityLocation(
    var name: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var isSelected: Boolean? = false
)
