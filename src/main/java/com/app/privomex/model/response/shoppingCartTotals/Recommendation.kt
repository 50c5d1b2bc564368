package com.app.privomex.model.response.shoppingCartTotals

/**
 * Without SerializedName, JSON keys must match these property names exactly.
 */
data class Recommendation(
    var id: Int? = 0,
    val title: String? = null,
    val foodList: List<Food>? = null,
    val showDialog: Boolean? = false,
    val linkTitle: String? = null
)
