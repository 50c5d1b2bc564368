/*
 * Builds a Single that asks defaultApi for a store's favourite products, on the usual schedulers,
 * when it is subscribed. The answer goes to a ResponseCallbackHandler made with this repository
 * and the number 24. A failed request goes straight to the emitter's error.
 */
package com.app.foodmandu.mvpArch.feature.repository

import app.repository.actions.ResponseCallbackHandler
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Repository of the favourites screen: the favourite products of a store.
 */
class FavouriteRepository : BaseRepository() {

    /** The user's favourite products of the store [vendorId] (a list). */
    fun getFavourites(token: String, vendorId: String, disposables: CompositeDisposable?): Single<Any> =
        Single.create { emitter ->
            val request = defaultApi.getFavouriteProduct(token, vendorId).applySchedulers()
            if (request != null) {
                val handler = ResponseCallbackHandler(emitter, this, 24)
                val observer = ConsumerSingleObserver<Any>({ handler.invoke(it) }, { emitter.onError(it) })
                request.subscribe(observer)
                // The observer joins the caller's disposables, so clearing them cancels the
                // request. With a null CompositeDisposable it is not tracked.
                disposables?.add(observer)
            }
        }
}
