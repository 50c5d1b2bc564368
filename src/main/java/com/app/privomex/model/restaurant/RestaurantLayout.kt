package com.app.foodmandu.model.restaurant

import java.io.Serializable

/**
 * A special section of a restaurant's page (for example a featured menu), kept with the
 * restaurant; none come with the detail reply yet.
 */
class RestaurantLayout : Serializable
