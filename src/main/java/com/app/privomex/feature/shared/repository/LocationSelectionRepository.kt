/*
 * Builds a Single that, once subscribed, asks the API for the city list on the schedulers that
 * applySchedulers sets. Each reply goes to a ResponseCallbackHandler bound to the emitter, and a
 * failure goes straight to the emitter's onError.
 */
package com.app.foodmandu.feature.shared.repository

import app.repository.actions.ResponseCallbackHandler
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Repository of the location picker: the cities the service runs in.
 */
class LocationSelectionRepository : BaseRepository() {

    /** The service's cities (a list), or the server's error. */
    fun getCityList(disposables: CompositeDisposable?): Single<Any> =
        Single.create { emitter ->
            val request = defaultApi.getCityList().applySchedulers()
            if (request != null) {
                val handler = ResponseCallbackHandler(emitter, this, 6)
                val observer = ConsumerSingleObserver<Any>({ handler.invoke(it) }, { emitter.onError(it) })
                request.subscribe(observer)
                // Adding the observer to the caller's disposables lets the screen drop the request
                // when it clears them; with null disposables nothing tracks it.
                disposables?.add(observer)
            }
        }
}
