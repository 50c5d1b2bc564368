package com.app.foodmandu.feature.shared.repository

import app.api.task.ApiSingleTask
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * The cart calls that the store, search and checkout screens share. The server cart lives behind
 * the shopping-cart endpoints, so those requests run on a [ShoppingCartRepository], which also
 * keeps the local cart tables in step with each answer.
 */
class CartRepository : BaseRepository() {
    private val shoppingCarts = ShoppingCartRepository()

    /**
     * Sends one product's new quantity (0 removes it); the answer is the server cart's items,
     * stored locally before they are emitted.
     */
    fun addToCart(token: String, cart: FoodCart?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(shoppingCarts, token, cart, disposables, 29))

    /** The same change-cart-item request, under the name the checkout screen uses. */
    fun updateCartItem(token: String, cart: FoodCart?, disposables: CompositeDisposable?): Single<Any> =
        addToCart(token, cart, disposables)

    /** Adds or removes a favourite product (item.action "Add" or "Remove"). */
    fun addToFavourite(token: String, item: FavouriteItem?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(shoppingCarts, token, item, disposables, 27))

    fun saveFavourite(token: String, item: FavouriteItem?, disposables: CompositeDisposable?): Single<Any> =
        addToFavourite(token, item, disposables)

    /** Removes one cart line by its shopping-cart item id. */
    @Suppress("UNCHECKED_CAST")
    fun removeCartItem(token: String, itemId: Int?, disposables: CompositeDisposable?): Single<Any> =
        shoppingCarts.removeCartItem(token, itemId, disposables) as Single<Any>

    /** Every server cart of the user, saved into the local cart tables and then emitted. */
    @Suppress("UNCHECKED_CAST")
    fun fetch(token: String, disposables: CompositeDisposable?): Single<Any> =
        shoppingCarts.getCart(token, disposables) as Single<Any>

    fun getShoppingCartItems(token: String, disposables: CompositeDisposable?): Single<Any> =
        fetch(token, disposables)

    /**
     * The lines of one cart, after all carts were refreshed; a cart the server no longer has gives
     * an empty list.
     */
    fun getShoppingCart(token: String, cartId: Int?, disposables: CompositeDisposable?): Single<Any> =
        fetch(token, disposables).map { carts ->
            val cart = (carts as List<*>).filterIsInstance<ShoppingCart>()
                .firstOrNull { it.shoppingCartId == cartId }
            cart?.cartItemList ?: ArrayList<Any>()
        }

    /** One product's detail (FoodItemsDto), for its add-to-cart sheet. */
    fun loadItem(token: String, productId: Int?, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getProductDetail(token, productId), disposables)
}
