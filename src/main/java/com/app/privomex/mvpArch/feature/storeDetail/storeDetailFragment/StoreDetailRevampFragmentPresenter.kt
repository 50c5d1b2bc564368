/*
 * Turns the store tab's calls into view actions handed to ifViewAttached. Each action is built
 * with this presenter, so it can reach the interactors, the token single and disposables. The
 * store, restaurant and cart interactors are recreated on every attachView and are null before the
 * first attach; the home and store-config interactors exist from construction. categoryObserver
 * and updateDialogShown are state shared with those actions, and destroy ends every tracked
 * request.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import android.content.Context
import app.api.task.TaskDispatcher
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistorySubscribeViewAction
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreConfigInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDataLoader
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailLoadAction
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailViewAction2
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Presenter of the store tab of the main screen. Each request is one of the shared view actions
 * handed to ifViewAttached; this holds the interactors they use, which exist only while a view is
 * attached.
 */
class StoreDetailRevampFragmentPresenter : BasePresenter<StoreDetailRevampFragmentView>() {
    /**
     * Null until attachView, and each attach replaces it with a new instance;
     * storeDetailRevampInteractor reads this same field.
     */
    var interactor: StoreDetailInteractor? = null
    val storeDetailRevampInteractor: StoreDetailInteractor?
        get() = interactor
    var restaurantDetailInteractor: RestaurantDetailInteractor? = null
    var shoppingCartInteractor: ShoppingCartInteractor? = null
    val homeInteractor = HomeInteractor()
    val storeConfigInteractor = StoreConfigInteractor()

    /** The running category request, ended when a newer one starts. */
    var categoryObserver: ConsumerSingleObserver<*>? = null

    /** The app-update prompt is shown once per presenter. */
    var updateDialogShown = false

    /**
     * The base attach runs first and then fresh interactors are made, so actions run after attach
     * see non-null interactors.
     */
    override fun attachView(view: StoreDetailRevampFragmentView) {
        super.attachView(view)
        interactor = StoreDetailInteractor()
        restaurantDetailInteractor = RestaurantDetailInteractor()
        shoppingCartInteractor = ShoppingCartInteractor()
    }

    override fun destroy() {
        super.destroy()
        // Disposing ends every request the actions added to the set.
        disposables?.dispose()
    }

    /** Reads the app info, saves the store configuration from it and shows it. */
    fun loadStoreConfig(context: Context) {
        ifViewAttached(TaskDispatcher(this, context, 12))
    }

    /**
     * The cast checks only that the result is a Single; its element type is not checked at
     * runtime, so a different element type fails later, where an AppInfoResponse is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getStoreDetailRevamp(token: String): Single<AppInfoResponse> =
        StoreDetailRevampTokenFunction(this, 0).invoke(token) as Single<AppInfoResponse>

    fun storeDetailRevampFilters(appInfo: AppInfoResponse?, context: Context) {
        AppInfoDispatcher(context, this, 10).invoke(appInfo)
    }

    /** Reads the server cart, then the tab refreshes its cart bar. */
    fun getShoppingCart() {
        ifViewAttached(StoreDetailRevampCallback(this, 0))
    }

    fun fetchStoreDetail(storeSlug: String?, latitude: Double, longitude: Double, brandIds: List<Int?>) {
        // A null slug is sent as an empty string; the request is not skipped.
        ifViewAttached(StoreDetailRevampFragmentLoadAction(this, storeSlug ?: "", latitude, longitude, brandIds))
    }

    fun fetchCategoryProducts(
        storeId: Int?,
        categoryId: Int,
        sortType: String?,
        brandIds: ArrayList<Int>,
        showSoldOutAtBottom: Boolean,
        navigation: StoreScrollNavigationEnum?,
    ) {
        ifViewAttached(StoreDataLoader(this, categoryId, storeId, sortType, brandIds, showSoldOutAtBottom, navigation, 1))
    }

    fun fetchProductDetail(productId: Int?, isFavourite: Boolean) {
        ifViewAttached(OrderHistorySubscribeViewAction(this, productId, isFavourite, 3))
    }

    fun makeFoodFavouriteUnFavourite(favouriteItem: FavouriteItem, fromFavouriteList: Boolean) {
        ifViewAttached(OrderHistorySubscribeViewAction(this, favouriteItem, fromFavouriteList, 4))
    }

    fun changeCartItem(cart: FoodCart, productId: Int?, isFavourite: Boolean) {
        ifViewAttached(StoreDetailViewAction2(isFavourite, this, cart, productId, 1))
    }

    /** Runs a view action once the view is attached (StoreDetailUpdater's category reload). */
    fun performAction(action: MvpBasePresenter.ViewAction<*>) {
        ifViewAttached(action)
    }

    fun deleteCartItem(shoppingCartItemId: Int?, shoppingCartId: Int?, productId: Int?, isFavourite: Boolean) {
        // Kind 4 is the cart-item removal that FragmentTokenToCartSingle builds from the item and
        // cart ids.
        ifViewAttached(StoreDetailLoadAction(isFavourite, this, shoppingCartItemId, shoppingCartId, productId, 4))
    }
}
