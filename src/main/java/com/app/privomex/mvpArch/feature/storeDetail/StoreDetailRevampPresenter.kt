package com.app.foodmandu.mvpArch.feature.storeDetail

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor

import app.api.task.AdapterItemCallback
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistorySubscribeViewAction
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Presenter for StoreDetailRevampView; its interactors exist only between attachView and destroy,
 * so the nullable fields stay null before a view is attached.
 */
class StoreDetailRevampPresenter : BasePresenter<StoreDetailRevampView>() {

    var storeDetailInteractor: StoreDetailInteractor? = null
    var shoppingCartInteractor: ShoppingCartInteractor? = null
    var restaurantDetailInteractor: RestaurantDetailInteractor? = null
    var secondaryStoreDetailInteractor: StoreDetailInteractor? = null
    var cartObserver: ConsumerSingleObserver<*>? = null

    override fun destroy() {
        super.destroy()
        // Disposes the shared disposables after the base teardown, so requests still running
        // cannot call back into a destroyed view.
        disposables?.dispose()
    }

    override fun attachView(view: StoreDetailRevampView) {
        super.attachView(view)
        storeDetailInteractor = StoreDetailInteractor()
        shoppingCartInteractor = ShoppingCartInteractor()
        restaurantDetailInteractor = RestaurantDetailInteractor()
        // A second, separate StoreDetailInteractor, so its work is held apart from
        // storeDetailInteractor.
        secondaryStoreDetailInteractor = StoreDetailInteractor()
    }

    /**
     * The store's detail, categories and filter options for the given location; selectDefault
     * keeps categoryId as the selected category when the store has it.
     */
    fun getStoreDetail(
        storeSlug: String?,
        latitude: Double,
        longitude: Double,
        brandIds: ArrayList<Int>,
        selectDefault: Boolean,
        categoryId: Int?,
    ) {
        ifViewAttached(StoreDetailRevampLoadAction(this, storeSlug ?: "", latitude, longitude, brandIds, selectDefault, categoryId))
    }

    /**
     * One category's products, sorted and filtered; navigation says where the list scrolls once
     * they are shown.
     */
    fun getStoreProducts(
        storeId: Int,
        categoryId: Int,
        sortCode: String,
        brandIds: ArrayList<Int>,
        showSoldOutAtBottom: Boolean,
        navigation: StoreScrollNavigationEnum?,
    ) {
        ifViewAttached(StoreDataLoader(this, categoryId, storeId, sortCode, brandIds, showSoldOutAtBottom, navigation, 0))
    }

    /** One product's detail, for its add or edit sheet. */
    fun getProductDetail(productId: Int?, fromBottom: Boolean) {
        ifViewAttached(OrderHistorySubscribeViewAction(this, productId, fromBottom, 2))
    }

    /** Adds or removes a favourite product, as favouriteItem.action says. */
    fun makeFoodFavouriteUnFavourite(favouriteItem: FavouriteItem, reloadFavourites: Boolean) {
        ifViewAttached(OrderHistorySubscribeViewAction(this, favouriteItem, reloadFavourites, 1))
    }

    /** Sends a changed quantity of one product to the server cart. */
    fun addToCart(cart: FoodCart, productId: Int?, fromFavourite: Boolean) {
        ifViewAttached(StoreDetailViewAction2(fromFavourite, this, cart, productId, 0))
    }

    /** Deletes one item of the server cart. */
    fun removeFromCart(shoppingCartItemId: Int?, shoppingCartId: Int?, productId: Int?, fromFavourite: Boolean) {
        ifViewAttached(StoreDetailLoadAction(fromFavourite, this, shoppingCartItemId, shoppingCartId, productId, 2))
    }

    /** The server cart, read into the local one (AdapterItemCallback 25), once a token is known. */
    @Suppress("UNCHECKED_CAST")
    val cartSingle: Single<Any>?
        get() = tokenSingle.flatMap { token -> AdapterItemCallback(this, 25)(token) as SingleSource<Any> }

    /**
     * Reads the server cart into the local one, then lets the screen refresh its cart bar and
     * product rows.
     */
    fun getShoppingCart() {
        ifViewAttached { view ->
            if (!view.hasNetwork()) return@ifViewAttached
            view.showProgress()
            val cartFetch = AdapterItemCallback(this, 25)
            val single = tokenSingle
                .flatMap { token -> cartFetch(token) as SingleSource<Any> }
                .applySchedulers()
            if (single != null) {
                val observer = ConsumerSingleObserver<Any>(
                    {
                        view.hideProgress()
                        view.refreshStore()
                    },
                    { error ->
                        view.hideProgress()
                        view.showMessage(error.message ?: "")
                    })
                single.subscribe(observer)
                cartObserver = observer
                disposables?.add(observer)
            }
        }
    }
}
