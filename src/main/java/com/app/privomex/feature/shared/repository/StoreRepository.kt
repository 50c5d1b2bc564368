/*
 * Turns each store-screen request into a Single. Favourites and opening hours go through
 * StoreActionSubscriber, told apart only by its last argument (0 or 1). The menu is read straight
 * from the API through responseBody. Cart-line changes are handed to a private
 * ShoppingCartRepository. Every method passes the caller's CompositeDisposable on unchanged, so
 * the screen that owns it decides when pending work is dropped.
 */
package com.app.foodmandu.feature.shared.repository

import app.core.shared.StoreActionSubscriber
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import com.app.foodmandu.mvpArch.feature.repository.responseBody
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the grocery store screens: the store's favourite products, opening hours and menu,
 * and the removal of a cart line from the store's product lists.
 */
class StoreRepository : BaseRepository() {
    /**
     * One ShoppingCartRepository per StoreRepository. changeCartItem delegates to it and casts its
     * Single to Single<Any>, which is why that method suppresses the unchecked-cast warning.
     */
    private val shoppingCarts = ShoppingCartRepository()

    /** The user's favourite products of the store [vendorId]. */
    fun getFavouriteProducts(token: String, vendorId: String?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(StoreActionSubscriber(this, token, vendorId, disposables, 0))

    /** The store's opening hours. */
    fun getVendorTiming(token: String, vendorId: String?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(StoreActionSubscriber(this, token, vendorId, disposables, 1))

    /** The menu (FoodMenuDto) of the store [storeId]. */
    fun getRestaurantMenu(token: String, storeId: Int?, disposables: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getFoodMenu(token, storeId?.toString(), null), disposables)

    /**
     * Changes one cart line on the server ([action] "DELETE" removes it); the answer is the cart
     * as the server keeps it.
     */
    @Suppress("UNCHECKED_CAST")
    fun changeCartItem(
        token: String?,
        action: String?,
        shoppingCartItemId: Int?,
        vendorId: Int?,
        shoppingCartId: Int?,
        disposables: CompositeDisposable?,
    ): Single<Any> =
        shoppingCarts.updateCartItem(token, action, shoppingCartItemId, vendorId, shoppingCartId, disposables) as Single<Any>
}
