package com.app.foodmandu.model.restaurant.storeProduct

/**
 * The products of one store category, in sections (sub-categories or banners). Category -11 is the
 * user's favourites.
 */
class StoreProductResponse(
    var categoryId: Int? = null,
    var subCategories: List<SubCategoriesItem>? = null
)
