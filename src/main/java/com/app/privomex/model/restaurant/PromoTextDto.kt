package com.app.foodmandu.model.restaurant

/**
 * One promotion line of the store's header.
 */
class PromoTextDto(
    var text: String? = null
)
