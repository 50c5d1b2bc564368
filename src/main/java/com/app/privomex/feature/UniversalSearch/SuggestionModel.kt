package com.app.foodmandu.feature.UniversalSearch

import java.io.Serializable

/**
 * One line of the search suggestions: the text shown and what it names ("Vendor" for a vendor,
 * otherwise a cuisine or an item).
 */
class SuggestionModel(
    var name: String?,
    var type: String?,
) : Serializable
