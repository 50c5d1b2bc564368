package com.app.foodmandu.model.restaurant

/**
 * Where a store banner leads: a search keyword, a category (and a product in it), or a web page.
 */
class StorePromoLink(
    var keyword: String? = null,
    var categoryId: Int? = null,
    var productId: Int? = null,
    var url: String? = null
)
