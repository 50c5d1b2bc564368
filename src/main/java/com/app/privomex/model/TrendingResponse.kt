package com.app.foodmandu.model

/**
 * One section of the trending searches: its heading and the search terms under it.
 */
class TrendingResponse(
    var heading: String? = null,
    var items: List<String>? = null
)
