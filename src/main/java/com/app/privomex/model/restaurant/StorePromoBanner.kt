package com.app.foodmandu.model.restaurant

/**
 * A banner of the store's header: its image and where it leads.
 */
class StorePromoBanner(
    var image: String? = null,
    var link: StorePromoLink? = null
)
