package com.app.foodmandu.model

/**
 * A food in the results of a food search: its product, menu category, name and price.
 */
class FoodItemDTO(
    var productId: Int = 0,
    var categoryId: Int = 0,
    var name: String? = null,
    var price: Double? = null
)
