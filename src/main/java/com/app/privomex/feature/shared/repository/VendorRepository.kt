package com.app.foodmandu.feature.shared.repository

import android.content.Context
import app.api.task.ApiSingleTask
import app.core.shared.VendorDetailFetcher
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of a vendor's state: whether it takes orders now, and the warning it shows when an
 * item is added to its cart.
 */
class VendorRepository : BaseRepository() {

    /**
     * Whether the vendor takes orders; an empty answer fails, anything else succeeds with an
     * empty message.
     */
    fun vendorAvailability(token: String, vendorId: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(ApiSingleTask(this, token, vendorId, disposables, 12))

    /** The vendor's ItemAddWarning text. */
    fun checkVendorItemWarning(context: Context, vendorId: String): Single<Any> =
        SingleCreate<Any>(VendorDetailFetcher(vendorId, context))
}
