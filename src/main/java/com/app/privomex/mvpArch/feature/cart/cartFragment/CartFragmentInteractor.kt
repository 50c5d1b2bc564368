/*
 * Gives the cart screen its data source: one ShoppingCartRepository, created together with the
 * interactor.
 */
package com.app.foodmandu.mvpArch.feature.cart.cartFragment

import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

/**
 * Data access of one vendor's cart screen: the server cart whose lines the screen shows and edits.
 */
class CartFragmentInteractor {
    val repository = ShoppingCartRepository()
}
