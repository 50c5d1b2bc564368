package com.app.foodmandu.model.restaurant.storeProduct

/**
 * One section of a store category's products: a sub-category ("subCategory") listing its products,
 * or a row of banners ("banner"), with its name and description.
 */
class SubCategoriesItem(
    var subCategoryId: Int? = null,
    var type: String? = null,
    var name: String? = null,
    var subCategoryDesc: String? = null,
    var products: List<StoreProductsItem>? = null
)
