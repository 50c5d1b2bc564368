/*
 * Clears the three local cart tables in one call through ActiveAndroid Delete queries.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.query.Delete
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart

/**
 * Empties the local cart tables (carts, their lines and the foods shown with them) before a
 * server answer writes the user's carts afresh.
 */
object DeleteDbManagerNew {

    @JvmStatic
    fun deleteAll() {
        // Each line runs its own delete, with no shared transaction, so a failure part-way leaves
        // the later tables still filled.
        Delete().from(ShoppingCart::class.java).execute<ShoppingCart>()
        Delete().from(CartItem::class.java).execute<CartItem>()
        Delete().from(Food::class.java).execute<Food>()
    }
}
