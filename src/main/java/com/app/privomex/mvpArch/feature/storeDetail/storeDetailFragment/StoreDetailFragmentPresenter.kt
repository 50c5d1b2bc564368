package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.feature.bottomNav.home.HomeInteractor
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor

/**
 * The interactors exist only after attachView, so touching them before a view is attached throws
 * UninitializedPropertyAccessException.
 */
class StoreDetailFragmentPresenter : BasePresenter<StoreDetailFragmentView>() {
    @JvmField
    var initialized = false
    val homeInteractor = HomeInteractor()
    lateinit var storeDetailInteractor: StoreDetailFragmentInteractor
    lateinit var restaurantDetailInteractor: RestaurantDetailInteractor
    lateinit var shoppingCartInteractor: ShoppingCartInteractor

    override fun destroy() {
        super.destroy()
        // Disposables may be null, so disposal is skipped when nothing was ever subscribed.
        disposables?.dispose()
    }

    override fun attachView(view: StoreDetailFragmentView) {
        super.attachView(view)
        storeDetailInteractor = StoreDetailFragmentInteractor()
        shoppingCartInteractor = ShoppingCartInteractor()
        restaurantDetailInteractor = RestaurantDetailInteractor()
    }
}
