/*
 * Presenter for the favourites screen: each attachView gives it a new StoreDetailInteractor, and
 * destroy disposes the inherited disposables after the base teardown.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeFavouriteFragment

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor

class StoreMenuFavouritePresenter : BasePresenter<StoreMenuFavouriteView>() {

    var interactor: StoreDetailInteractor? = null

    override fun attachView(view: StoreMenuFavouriteView) {
        super.attachView(view)
        interactor = StoreDetailInteractor()
    }

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
