package com.app.foodmandu.model.checkoutResponse

/**
 * The prompt to rate the store shown after an order: the reply's StoreRatingX.
 */
typealias StoreRating = StoreRatingX
