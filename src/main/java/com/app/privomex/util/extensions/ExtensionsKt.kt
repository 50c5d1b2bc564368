/*
 * Gives Java callers four static names that all run the same applySchedulers extension on a
 * nullable Single.
 */
package com.app.foodmandu.util.extensions

import io.reactivex.Single

/**
 * The request helpers for Java callers (see RxExtensions.kt).
 */
object ExtensionsKt {
    @JvmStatic
    fun <T> applySchedulers(single: Single<T>?): Single<T>? = single.applySchedulers()

    @JvmStatic
    fun <T> prepareSingle(single: Single<T>?): Single<T>? = single.applySchedulers()

    @JvmStatic
    fun <T> toSingleOrNull(single: Single<T>?): Single<T>? = single.applySchedulers()

    @JvmStatic
    fun <T> withSchedulers(single: Single<T>?): Single<T>? = single.applySchedulers()
}
