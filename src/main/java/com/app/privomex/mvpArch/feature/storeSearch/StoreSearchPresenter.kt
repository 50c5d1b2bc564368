/*
 * Runs the store search's requests. Product pages and cart-item deletes are built here as RxJava
 * chains, subscribed on the io scheduler and observed on the main thread. Cart quantity and
 * favourite changes go out as ActionDispatcher actions. Every subscription goes into disposables,
 * which destroy ends. The interactor is made in attachView, so calls before the first attach
 * return without doing anything.
 */
package com.app.foodmandu.mvpArch.feature.storeSearch

import app.common.dispatch.StoreSearchViewCallbacks
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the store search: product pages, cart changes and favourites. Cart and favourite
 * requests are the shared view actions; the search and the item delete are built here.
 */
class StoreSearchPresenter : BasePresenter<StoreSearchView>() {
    var interactor: StoreSearchInteractor? = null

    override fun attachView(view: StoreSearchView) {
        super.attachView(view)
        interactor = StoreSearchInteractor()
    }

    /**
     * One page of products matching the keyword in this store (pages start at 1). The search
     * needs no token: it is the store's public catalogue.
     */
    fun getProducts(query: String, page: Int?, pageSize: Int?, vendorId: Int?) {
        val repository = interactor?.repository ?: return
        ifViewAttached { view ->
            if (!view.isNetworkAvailable()) return@ifViewAttached
            // Only the first page shows the full loader: page 3, for example, skips it, and a null
            // page counts as page 1.
            if ((page ?: 1) <= 1) view.showLoading()
            // A null page size becomes 20, and the vendor id is sent as text, or as null when
            // absent.
            val single = repository.search(vendorId?.toString(), query, page ?: 1, pageSize ?: 20, null, disposables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val onResult = StoreSearchViewCallbacks(view, 6)
            val onError = StoreSearchViewCallbacks(view, 7)
            // The result goes to StoreSearchViewCallbacks kind 6 and the error to kind 7, both on
            // the main thread.
            disposables?.add(single.subscribe({ onResult.invoke(it) }, { onError.invoke(it) }))
        }
    }

    /** Sends a product's quantity to the server cart. */
    fun addToCartWithChecking(item: FoodCart) {
        ifViewAttached(ActionDispatcher(this, item, 26))
    }

    fun makeFoodFavouriteUnFavourite(item: FavouriteItem) {
        ifViewAttached(ActionDispatcher(this, item, 25))
    }

    /** Deletes one item of the server cart. */
    fun removeFromCart(shoppingCartItemId: Int?, vendorId: Int?, shoppingCartId: Int?) {
        // The delete is sent with the user's token, taken from tokenSingle before the DELETE
        // update runs.
        val repository = interactor?.shoppingCartRepository ?: return
        ifViewAttached { view ->
            @Suppress("UNCHECKED_CAST")
            val single = tokenSingle
                .flatMap { token ->
                    repository.updateCartItem(token as String?, "DELETE", shoppingCartItemId, vendorId, shoppingCartId, disposables)
                        as SingleSource<Any>
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // A successful delete only tells the view that the cart changed; the error's message
            // goes to showError.
            disposables?.add(single.subscribe({ view.onSearchHistoryUpdated() }, { view.showError(it.message) }))
        }
    }

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
