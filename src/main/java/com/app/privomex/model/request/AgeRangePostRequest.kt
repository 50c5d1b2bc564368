package com.app.foodmandu.model.request

/**
 * Sets the user's age range.
 */
class AgeRangePostRequest(
    var ageRangeId: Int?
)
