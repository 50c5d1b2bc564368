package com.app.foodmandu.model

import java.io.Serializable

/**
 * One row of a cart's totals (sub total, delivery charge, tip, grand total...), ordered by rowId;
 * the last row is the amount to pay. value is the row's amount as text, formattedValue the same
 * amount as a number, and description an info link for the row.
 */
class ShoppingCartTotals(
    var rowId: Int = 0,
    var label: String? = null,
    var value: String? = null,
    var formattedValue: Double = 0.0,
    var description: String? = null
) : Serializable
