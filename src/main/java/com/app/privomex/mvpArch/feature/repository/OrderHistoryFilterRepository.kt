package com.app.foodmandu.mvpArch.feature.repository

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.shared.base.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Repository of the order-history filter: the vendors the user has ordered from.
 */
class OrderHistoryFilterRepository : BaseRepository() {

    /** The vendors of the user's past orders (a list). */
    fun getPreviouslyOrderedVendors(token: String, disposables: CompositeDisposable?): Single<Any> =
        SingleCreate<Any>(SearchRequestSubscription(this, 4, token, disposables))
}
