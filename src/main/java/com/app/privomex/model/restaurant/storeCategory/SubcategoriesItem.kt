package com.app.foodmandu.model.restaurant.storeCategory

/**
 * A sub-category of a store category.
 */
class SubcategoriesItem(
    var subCategoryId: Int? = null,
    var subCategoryName: String? = null
)
