/*
 * Finishes a confirmed removal from CartItemAdapterNew. The row position is fixed when the
 * callback is created. onSuccess clears the local data before it updates the list and posts the
 * change event.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.util.Util
import org.greenrobot.eventbus.EventBus

/**
 * A cart food that was confirmed for removal is gone (locally for a guest, on the server for a
 * signed-in user): its local rows are dropped, the vendor's cart too once it is empty, and the
 * row leaves the list.
 */
class ItemDismissCallback(
    private val adapter: CartItemAdapterNew,
    private val food: Food,
    private val position: Int
) {
    fun onSuccess() {
        Util.dismissProgress()
        CartItem.getCartByProductId(food.foodId)?.delete()
        Food.deleteByItemId(food.foodId)
        // This check runs after the food's own rows are deleted. If this was the restaurant's last
        // food, its cart record is deleted as well.
        if (Food.getFoodByRestaurantid(adapter.restaurantId).isEmpty()) {
            ShoppingCart.deleteByRestaurantId(adapter.restaurantId)
        }
        // The list changes only after the database, so subscribers to the event posted next see
        // the final cart.
        adapter.removeItem(position)
        EventBus.getDefault().post(CartChangeEvent())
    }
}
