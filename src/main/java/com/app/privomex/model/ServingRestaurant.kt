package com.app.foodmandu.model

/**
 * The restaurants serving the chosen location, as the location screen is told of them: how many
 * there are and the text (with its colour) that says so, like the serving fields of an address.
 */
class ServingRestaurant(
    var servingRestaurantCount: Int = 0,
    var servingRestaurantText: String? = null,
    var servingRestaurantTextColor: String? = null
)
