/*
 * Presenter for the store-detail screen: it creates its three lateinit interactors on every
 * attachView and offers calls that fetch app info, save and show its store configuration, and
 * fetch vendor ratings. HomeInteractor and StoreConfigInteractor are built with the presenter, and
 * the others only once a view attaches, so storeDetailFragmentInteractor returns null until then.
 * Rating requests pass the presenter's disposables, which destroy disposes after the base class's
 * own cleanup.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import android.content.Context
import app.startup.AppInfoDispatcher
import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreConfigInteractor
import com.app.foodmandu.mvpArch.feature.vendorRating.VendorRatingInteractor
import io.reactivex.Single
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor

class StoreDetailFragmentPresenter : BasePresenter<StoreDetailFragmentView>() {
    @JvmField
    var initialized = false
    val homeInteractor = HomeInteractor()
    lateinit var storeDetailInteractor: StoreDetailFragmentInteractor
    lateinit var restaurantDetailInteractor: RestaurantDetailInteractor
    lateinit var shoppingCartInteractor: ShoppingCartInteractor
    val storeConfigInteractor = StoreConfigInteractor()

    /** The app-update prompt is shown once per presenter. */
    var updateDialogShown = false

    override fun destroy() {
        super.destroy()
        // disposables is nullable, so dispose is skipped when there are none.
        disposables?.dispose()
    }

    override fun attachView(view: StoreDetailFragmentView) {
        super.attachView(view)
        // Each attach replaces the interactors with new instances. Reading
        // restaurantDetailInteractor or shoppingCartInteractor before the first attach throws
        // UninitializedPropertyAccessException.
        storeDetailInteractor = StoreDetailFragmentInteractor()
        shoppingCartInteractor = ShoppingCartInteractor()
        restaurantDetailInteractor = RestaurantDetailInteractor()
    }

    /** The store interactor once a view is attached, null before. */
    val storeDetailFragmentInteractor: StoreDetailFragmentInteractor?
        get() = if (::storeDetailInteractor.isInitialized) storeDetailInteractor else null

    /** The app info (with the store configuration), read for the store tab. */
    @Suppress("UNCHECKED_CAST")
    fun getStoreDetailNewCleared(token: String): Single<AppInfoResponse> =
        StoreDetailTokenFunction(this, 0).invoke(token) as Single<AppInfoResponse>

    /** Saves the app info's store configuration and shows it (AppInfoDispatcher 7). */
    fun storeDetailFilters(appInfo: AppInfoResponse?, context: Context) {
        // A new dispatcher is built for each call, with this presenter as its second argument, and
        // a null appInfo is handed to it unchanged.
        AppInfoDispatcher(context, this, 7).invoke(appInfo)
    }

    /** The store's ratings. */
    fun storeRating(token: String, restaurantId: String): Single<Any> =
        VendorRatingInteractor().repository.getVendorRating(token, restaurantId, disposables)
}
