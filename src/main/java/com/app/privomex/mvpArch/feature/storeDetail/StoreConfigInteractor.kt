/*
 * Wraps a one-row database read in a Single: each subscription runs the query and emits the first
 * saved row, or an error when no row exists.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import com.activeandroid.query.Select
import com.app.foodmandu.model.StoreConfig
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Reads the grocery store's configuration that the app-info answer saved in the local database
 * (whether the store shows, and its out-of-service texts).
 */
class StoreConfigInteractor {
    /**
     * The query runs on whichever scheduler the caller subscribes on, once for every subscription.
     */
    fun getStoreConfig(): Single<StoreConfig> = SingleCreate { emitter ->
        val config = Select().from(StoreConfig::class.java).executeSingle<StoreConfig>()
        if (config != null) {
            emitter.onSuccess(config)
        } else {
            emitter.onError(IllegalStateException("No store configuration saved"))
        }
    }
}
