/*
 * Tip callbacks; the amount arrives as nullable text, which the implementer parses.
 */
package com.app.foodmandu.model.listener

/**
 * The rider-tip row of the cart totals: a tip amount chosen (as text), or the tip cancelled.
 */
interface RiderTipListener {
    fun onTipSelected(tip: String?)

    fun onCancelTipClicked()
}
