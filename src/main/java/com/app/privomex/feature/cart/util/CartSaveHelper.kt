package com.app.foodmandu.feature.cart.util

import com.app.foodmandu.model.Food
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.listener.CartSaveListener

/**
 * Keeps the local cart in step with a change the server has accepted: the chosen [food] of the
 * [restaurant] is stored with its new quantity and note (0 removes it), and the restaurant's cart
 * row is created when it has none yet. The next server cart refresh replaces these rows.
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
        val count = quantity?.trim()?.toFloatOrNull() ?: 0f
        if (count <= 0f) {
            Food.deleteByItemId(item.foodId)
            listener?.cartSaved()
            return
        }
        val restaurantId = restaurant?.restaurantId ?: item.restaurantId
        item.restaurantId = restaurantId
        item.quantity = count
        item.comment = note
        item.totalPrice = item.price * count
        item.save()
        if (restaurantId != null && ShoppingCart.findByRestaurantId(restaurantId) == null) {
            ShoppingCart(restaurantId).save()
        }
        listener?.cartSaved()
    }

    /** The same save, for the screens that keep the quantity in another form. */
    fun save(quantity: Any?, note: String?) {
        saveToCart(quantity?.toString(), note)
    }

    fun saveCart(quantity: String?, note: String?) {
        saveToCart(quantity, note)
    }
}
