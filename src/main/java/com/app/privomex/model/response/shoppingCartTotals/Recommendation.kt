/*
 * Groups recommended foods with a title, a link title and a dialog flag.
 */
package com.app.foodmandu.model.response.shoppingCartTotals

import com.app.foodmandu.model.Food

data class Recommendation(
    var id: Int? = 0,
    val title: String? = null,
    val foodList: List<Food>? = null,
    val showDialog: Boolean? = false,
    val linkTitle: String? = null
)
