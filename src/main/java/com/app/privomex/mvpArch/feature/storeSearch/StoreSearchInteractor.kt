/*
 * Bundles the repositories the store search presenter reads. Each is created with the interactor,
 * so a new interactor per attach gives new repositories.
 */
package com.app.foodmandu.mvpArch.feature.storeSearch

import com.app.foodmandu.feature.shared.repository.CartRepository
import com.app.foodmandu.feature.shared.repository.StoreSearchRepository
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository

/**
 * Data access of the store search: the product search (store search repository), the user's cart
 * and favourites (cart repository) and the server cart items.
 */
class StoreSearchInteractor {
    val repository = StoreSearchRepository()
    val cartRepository = CartRepository()
    /**
     * sharedRepository is only another name for cartRepository.
     */
    val sharedRepository: CartRepository
        get() = cartRepository
    val shoppingCartRepository = ShoppingCartRepository()
}
