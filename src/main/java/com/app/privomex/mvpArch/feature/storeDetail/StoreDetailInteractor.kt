/*
 * Wraps three repositories and runs each request on the io scheduler, with results delivered on
 * the main thread. Every request goes through one private subscribe helper that turns any error
 * into a null result. Calls that need the user's token get it through withToken and chain the
 * request onto it. Every subscription joins the shared disposables. The products request is also
 * tracked on its own, so a newer call cancels the older one.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.PrivoMexApplication
import com.app.foodmandu.feature.shared.repository.CartRepository
import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepository
import com.app.foodmandu.network.TokenUtil
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Data access of the grocery store: its products and categories (store repository), the user's
 * cart and favourites (cart repository) and the server cart items (shopping cart repository).
 * Callers know the store and cart repositories under more than one name.
 */
class StoreDetailInteractor {
    /**
     * Both aliases below return this same instance, so they always refer to one repository.
     */
    val repository = StoreRepository()
    val storeRepository: StoreRepository
        get() = repository
    val storeDetailRepository: StoreRepository
        get() = repository

    val cartRepository = CartRepository()
    val sharedRepository: CartRepository
        get() = cartRepository

    val shoppingCartRepository = ShoppingCartRepository()

    /** Requests started by the callback methods below, ended by the presenter that owns this. */
    val disposables = CompositeDisposable()

    /** The latest products request; a newer one ends it, so an older answer cannot follow. */
    private var productsRequest: Disposable? = null

    /** Adds or removes a favourite product (item.action "Add" or "Remove"). */
    fun updateFavourite(token: String, item: FavouriteItem?, disposables: CompositeDisposable?) =
        cartRepository.saveFavourite(token, item, disposables)

    /**
     * Forwards the same token and disposables to updateFavourite.
     */
    fun toggleFavourite(token: String, item: FavouriteItem?, disposables: CompositeDisposable?) =
        updateFavourite(token, item, disposables)

    /**
     * One category's products, sorted and filtered by brand; sold-out products go last when
     * showSoldOutAtBottom is set. A failed request gives null.
     */
    fun getStoreProducts(
        restaurantId: Int,
        type: String,
        categoryId: Int?,
        sortBy: String?,
        brandIds: ArrayList<Int>?,
        showSoldOutAtBottom: Boolean,
        onResult: (StoreProductResponse?) -> Unit,
    ) {
        // Null brand ids go out as an empty JSON array: null gives "[]", and [3, 7] gives "[3,7]".
        val filter = Gson().toJson(brandIds ?: ArrayList<Int>())
        // A null sort falls back to REL, and a response without a body becomes an error, which
        // reaches onResult as null.
        val request = repository.defaultApi
            .getStoreProduct(restaurantId.toString(), categoryId, sortBy ?: "REL", null, filter, "[]", showSoldOutAtBottom)
            .map<Any> { response -> response.body() ?: throw IllegalStateException("No $type products") }
        // The old disposable is disposed before the new one subscribes, but it stays in
        // disposables until that set is cleared.
        productsRequest?.dispose()
        productsRequest = subscribe(request) { onResult(it as StoreProductResponse?) }
    }

    /** One product's detail, for its cart sheet. */
    fun getProductDetails(productId: Int?, onResult: (FoodItemsDto?) -> Unit) {
        // The cast expects the repository's single to emit a FoodItemsDto; a failed token or
        // request arrives as null.
        withToken({ token -> shoppingCartRepository.getCartDetails(token, productId, disposables) }) {
            onResult(it as FoodItemsDto?)
        }
    }

    /** Sends one product's new quantity; the answer is the server cart's items. */
    @Suppress("UNCHECKED_CAST")
    fun addProductToCart(foodCart: FoodCart, onResult: (List<CartItem>?) -> Unit) {
        withToken({ token -> cartRepository.addToCart(token, foodCart, disposables) }) {
            onResult(it as List<CartItem>?)
        }
    }

    /** Deletes one item of the server cart. */
    fun deleteCartItem(shoppingCartItemId: Int?, vendorId: Int?, shoppingCartId: Int?, productId: Int?, onDone: () -> Unit) {
        // onDone runs only for a non-null answer, so the caller hears nothing about a failed
        // delete.
        withToken({ token ->
            repository.changeCartItem(token, "DELETE", shoppingCartItemId, vendorId, shoppingCartId, disposables)
        }) { if (it != null) onDone() }
    }

    /**
     * The overload without a token fetches one first, then calls the token-taking updateFavourite
     * with this class's disposables.
     */
    fun updateFavourite(favouriteItem: FavouriteItem, onResult: (GeneralSuccessResponse?) -> Unit) {
        withToken({ token -> updateFavourite(token, favouriteItem, disposables) }) {
            onResult(it as GeneralSuccessResponse?)
        }
    }

    /** Runs a request once the user's token is known; a failure is reported as null. */
    private fun withToken(request: (String) -> Any?, onResult: (Any?) -> Unit) {
        // request must return a Single. Both casts run inside flatMap, so a wrong type becomes a
        // chain error and comes back as null.
        @Suppress("UNCHECKED_CAST")
        val single = TokenUtil.createTokenSingle(PrivoMexApplication.instance)
            .flatMap { token -> request(token as String) as SingleSource<Any> }
        subscribe(single, onResult)
    }

    private fun subscribe(single: Single<Any>, onResult: (Any?) -> Unit): Disposable {
        // Work runs on io, and both the result and the error path return on the main thread, so
        // onResult can touch views. Errors never reach the caller as exceptions; they arrive as
        // onResult(null).
        val disposable = single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onResult(null) })
        // Added so that clearing disposables ends it; the same disposable is returned for callers
        // that track it on their own.
        disposables.add(disposable)
        return disposable
    }
}
