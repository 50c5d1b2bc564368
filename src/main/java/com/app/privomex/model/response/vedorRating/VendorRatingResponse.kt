package com.app.foodmandu.model.response.vedorRating

/**
 * A vendor's ratings: the users' ratings with their comments.
 */
class VendorRatingResponse(
    var ratings: List<UserRating>? = null
)
