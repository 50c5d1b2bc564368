package com.app.foodmandu.mvpArch.feature.repository

import app.cart.callbacks2.RepositorySubscriber
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of a vendor's ratings screen.
 */
class VendorRatingRepository : BaseRepository() {

    /** The ratings (VendorRatingResponse) of the vendor [vendorId]. */
    fun getVendorRating(token: String, vendorId: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(RepositorySubscriber(this, token, vendorId, disposables, 3))
}
