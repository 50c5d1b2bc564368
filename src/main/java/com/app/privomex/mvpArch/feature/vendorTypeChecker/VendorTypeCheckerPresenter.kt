/*
 * Asks for a vendor's detail at a delivery location and passes the request to the view only while
 * one is attached. attachView makes a fresh RestaurantDetailInteractor each time a view attaches.
 * destroy runs the base teardown first and then disposes any subscriptions the presenter still
 * holds.
 */
package com.app.foodmandu.mvpArch.feature.vendorTypeChecker

import app.api.task.VendorDetailTask
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailInteractor

/**
 * Looks a vendor up (its detail, seen from the delivery location) for VendorTypeCheckerView; the
 * request is VendorDetailTask's default kind.
 */
class VendorTypeCheckerPresenter : BasePresenter<VendorTypeCheckerView>() {
    var interactor: RestaurantDetailInteractor? = null

    override fun attachView(view: VendorTypeCheckerView) {
        super.attachView(view)
        interactor = RestaurantDetailInteractor()
    }

    fun checkVendor(vendorId: String, latitude: Double, longitude: Double) {
        ifViewAttached(VendorDetailTask(this, vendorId, latitude, longitude, 2))
    }

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }
}
