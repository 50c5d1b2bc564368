package com.app.foodmandu.feature.cart.util

/**
 * An adapter whose rows can be swiped away: it is told the position of a row the user swiped.
 */
interface ItemTouchHelperAdapter {
    fun onItemDismiss(position: Int)
}
