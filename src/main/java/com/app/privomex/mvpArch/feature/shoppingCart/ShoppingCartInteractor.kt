/*
 * Exposes one cart repository under two property names; both return the same instance, so they
 * share all its state.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

/**
 * Data access for the user's server carts: loading them, changing items and deleting a vendor's
 * cart. Callers know the one repository under both names.
 */
class ShoppingCartInteractor {
    val repository = ShoppingCartRepository()

    val shoppingCartRepository: ShoppingCartRepository
        get() = repository
}
