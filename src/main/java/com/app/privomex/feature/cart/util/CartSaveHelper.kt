/*
 * Writes one product line to the local cart tables, reusing the stored line when there is one so
 * its unit price is kept. The screen sets listener, then calls one of three entry points that all
 * end in saveToCart, which calls the listener whether it stored or deleted.
 */
package com.app.foodmandu.feature.cart.util

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.listener.CartSaveListener

/**
 * Keeps the local cart in step with a change the server has accepted: the product's line of the
 * [restaurant] is stored with its new quantity and note (0 removes it), and the restaurant's cart
 * row is created when it has none yet. A line's price is its amount, as the server's cart lines
 * carry it. The next server cart refresh replaces these rows.
 */
class CartSaveHelper(private val food: Food?, private val restaurant: Restaurant?) {

    /** Told once the line is stored, so the screen can refresh its cart bar. */
    var listener: CartSaveListener? = null

    /** The same listener, under the name some screens use. */
    var cartSaveListener: CartSaveListener?
        get() = listener
        set(value) {
            listener = value
        }

    /** Stores the food with the quantity as the screen shows it (text, "0" when empty). */
    fun saveToCart(quantity: String?, note: String?) {
        val item = food ?: return
        // Text that is not a number counts as 0 and deletes the line; "2.5" gives 2.5.
        val count = quantity?.trim()?.toFloatOrNull() ?: 0f
        if (count <= 0f) {
            Food.deleteByItemId(item.foodId)
            listener?.cartSaved()
            return
        }
        val restaurantId = restaurant?.restaurantId ?: item.restaurantId
        // The stored line of the product (the server's answer may have stored it already) is
        // changed; the chosen food, at its unit price, is stored only when there is none.
        val stored = Food.getFoodById(item.foodId)
        val line = stored ?: item
        // The unit price comes from the stored total. Example: a stored line of 2 at 300 gives
        // 150, and a new count of 3 stores price and total 450. A stored quantity of 0 falls back
        // to the food's own price.
        val unitPrice = if (stored != null && stored.quantity > 0f) stored.price / stored.quantity else item.price
        line.restaurantId = restaurantId
        line.quantity = count
        line.comment = note
        line.price = unitPrice * count
        line.totalPrice = line.price
        line.save()
        // With no restaurant id at all, the line is saved but no cart row is created.
        if (restaurantId != null && ShoppingCart.findByRestaurantId(restaurantId) == null) {
            ShoppingCart(restaurantId).save()
        }
        listener?.cartSaved()
    }

    /** The same save, for the screens that keep the quantity in another form. */
    fun save(quantity: Any?, note: String?) {
        // A null quantity becomes null text and so removes the line.
        saveToCart(quantity?.toString(), note)
    }

    fun saveCart(quantity: String?, note: String?) {
        saveToCart(quantity, note)
    }
}
