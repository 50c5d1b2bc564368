package com.app.foodmandu.model

/**
 * A vendor in the results of a food search, with its matching foods.
 */
class RestaurantSearchDTO(
    var vendorId: Int = 0,
    var shortName: String? = null,
    var address: String? = null,
    var logo: String = "",
    var foodItemDTOs: List<FoodItemDTO> = emptyList()
)
