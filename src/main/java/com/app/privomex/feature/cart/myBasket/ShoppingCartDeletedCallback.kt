/*
 * Finishes the local side of deleting one restaurant's cart and refreshes the carts screen while
 * it is still shown.
 */
package com.app.foodmandu.feature.cart.myBasket

import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment
import com.app.foodmandu.util.Util

/**
 * A whole cart was deleted (by the server, or locally for a guest): its local rows go, the
 * progress dialog closes and the carts screen reloads its list and the cart badge. [position] is
 * the row the cart had in the list.
 */
class ShoppingCartDeletedCallback(
    private val restaurantId: String,
    private val fragment: ShoppingCartFragment?,
    private val position: Int,
) {
    /**
     * Rows are deleted and the dialog dismissed before the screen is checked, so both happen even
     * when the fragment is null or detached; a guest sees the empty cart instead of a reload.
     */
    fun onSuccess() {
        ShoppingCart.deleteByRestaurantId(restaurantId)
        Util.dismissProgress()
        val screen = fragment ?: return
        if (!screen.isAdded) return
        if (Util.isLoggedIn()) screen.loadCart() else screen.showEmptyCart()
        screen.updateActivityUi()
    }
}
