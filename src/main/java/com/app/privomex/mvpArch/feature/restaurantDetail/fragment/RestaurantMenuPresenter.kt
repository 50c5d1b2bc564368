/*
 * Holds the menu page's interactor and releases the page's pending work when the presenter is
 * destroyed.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of a menu page; the fragment sets its interactor when it creates it.
 */
class RestaurantMenuPresenter : BasePresenter<RestaurantMenuView>() {
    /**
     * Stays null until the fragment sets it; nothing in this class reads it.
     */
    var interactor: RestaurantMenuInteractor? = null

    /**
     * The base presenter is destroyed first, then disposables is disposed; a null disposables is
     * skipped.
     */
    override fun destroy() {
        super.destroy()
        // Pending work must not call back into a page that is gone.
        disposables?.dispose()
    }
}
