package com.app.foodmandu.model.checkOutRecommendation

import java.io.Serializable

/**
 * A product recommended after checkout, with the link its card opens.
 */
class RecommendationItem(
    var recommendationLink: String? = null
) : Serializable
