/*
 * Holds the comparator that sorts the checkout's totals rows; the presenter class itself has no
 * state.
 */
package com.app.foodmandu.mvpArch.feature.cartConfirm

import com.app.foodmandu.model.ShoppingCartTotals
import java.util.Comparator

/**
 * Ordering rules for the confirmed cart's totals, as the checkout screen shows them.
 */
class CartConfirmPresenter {

    /**
     * Orders total rows by ascending rowId, so the grand total (the highest row id) comes last
     * where the payment steps read it; rows that are not totals, or null, count as equal.
     */
    class RowIdComparator : Comparator<Any> {
        /**
         * For example, rows with ids 3, 1 and 2 sort as 1, 2, 3. A non-total compared with
         * anything returns 0.
         */
        override fun compare(obj1: Any?, obj2: Any?): Int {
            val item1 = obj1 as? ShoppingCartTotals ?: return 0
            val item2 = obj2 as? ShoppingCartTotals ?: return 0
            return item1.rowId.compareTo(item2.rowId)
        }
    }
}
