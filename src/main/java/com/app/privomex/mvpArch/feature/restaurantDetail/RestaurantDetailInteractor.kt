/*
 * Holds one RestaurantRepository and the DeliveryScheduleDbManager object for the restaurant
 * presenter. It builds the vendor detail Single: a CartApiAction of kind 1 carrying the token, the
 * vendor id as text and the coordinates, which runs only when the Single is subscribed.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail

import com.app.foodmandu.feature.shared.repository.RestaurantRepository
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate
import app.cart.actions.CartApiAction as RepositorySingleSource

/**
 * Data access of a vendor's screen (restaurant or store): the vendor requests go through the
 * restaurant repository, and the delivery schedules come from the local database.
 */
class RestaurantDetailInteractor {
    val restaurantRepository = RestaurantRepository()
    /**
     * This is the shared object itself, not a new instance.
     */
    val deliveryScheduleDbManager = DeliveryScheduleDbManager

    /**
     * The vendor detail for one vendor seen from the given location; the request is tracked in
     * the caller's disposables.
     */
    fun getRestaurantDetailObservable(
        token: String,
        vendorId: Int,
        latitude: Double,
        longitude: Double,
        disposables: CompositeDisposable?,
    ): Single<*> = SingleCreate(
        RepositorySingleSource(restaurantRepository, token, vendorId.toString(), latitude, longitude, disposables, 1)
    )
}
