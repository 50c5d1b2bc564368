/*
 * Holds the ratings interactor and, on destroy, disposes its subscriptions after the base cleanup.
 */
package com.app.foodmandu.mvpArch.feature.vendorRating

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Presenter of the ratings screen; the ratings request is the view action the screen hands to
 * ifViewAttached.
 */
class VendorRatingPresenter : BasePresenter<VendorRatingView>() {
    val vendorRatingInteractor = VendorRatingInteractor()

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
