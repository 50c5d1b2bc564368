package com.app.foodmandu.feature.shared.repository

import app.api.task.ApiSingleTask
import app.cart.actions.CartApiAction
import app.core.shared.RestaurantActionSubscriber
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the restaurant screens: a vendor's detail, opening hours, menu and favourite
 * state, and the AR-game prize claim.
 */
class RestaurantRepository : BaseRepository() {

    /** The vendor detail for one vendor code, seen from the given place. */
    fun getVendorDetails(
        token: String,
        vendorCode: String,
        latitude: Double?,
        longitude: Double?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(CartApiAction(this, token, vendorCode, latitude, longitude, disposables, 1))

    /** The vendor's opening hours. */
    fun getVendorTiming(token: String, vendorId: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, vendorId, disposables, 11))

    /** Adds or removes the vendor as a favourite ([action] "Add" or "Remove"). */
    fun makeVendorFavouriteUnFavourite(
        token: String,
        vendorId: String?,
        action: String?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(RestaurantActionSubscriber(this, token, vendorId, action, disposables, 0))

    /** The vendor's food menu. */
    fun getFoodMenu(token: String, vendorId: String?, productId: String?, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(RestaurantActionSubscriber(this, token, vendorId, productId, disposables, 1))

    /** Claims the AR-game prize won at the given place. */
    fun claimARPrize(
        token: String,
        prizeId: Int?,
        latitude: Double?,
        longitude: Double?,
        disposables: CompositeDisposable?,
    ): Single<Any> = SingleCreate<Any>(CartApiAction(this, token, prizeId, latitude, longitude, disposables, 2))
}
