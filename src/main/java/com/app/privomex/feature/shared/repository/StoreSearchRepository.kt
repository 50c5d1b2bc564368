/*
 * Wraps the in-store product search in a Single built from RequestAction, which carries the store,
 * query, paging, optional category and the caller's disposables. Cart-line changes made from the
 * search results are forwarded to a private ShoppingCartRepository.
 */
package com.app.foodmandu.feature.shared.repository

import app.cart.actions.RequestAction
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the search inside one grocery store.
 */
class StoreSearchRepository : BaseRepository() {
    /**
     * An instance of its own, separate from the one StoreRepository holds. changeCartItem casts
     * its typed Single to Single<Any> so callers get the same type as from search.
     */
    private val shoppingCarts = ShoppingCartRepository()

    /** One page of the store's products that match [query], optionally within one category. */
    fun search(
        storeId: String?,
        query: String?,
        page: Int?,
        pageSize: Int?,
        categoryId: Int?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(RequestAction(this, storeId, query, page, pageSize, categoryId, disposables))

    /** Changes one cart line on the server ([action] "DELETE" removes it). */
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
