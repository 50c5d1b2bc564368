package com.app.foodmandu.model.restaurant.storeCategory

/**
 * A product category of the store: its name, its tab icon and its sub-categories.
 */
class StoreCategoryResponseItem(
    var categoryId: Int? = null,
    var category: String? = null,
    var imageUrl: String? = null,
    var subcategories: List<SubcategoriesItem>? = null
)
