package com.app.foodmandu.util.extensions

import io.reactivex.Single

/*
 * The call forms of the request helpers, for callers that pass the Single as an argument.
 */

fun <T> applySchedulers(single: Single<T>?): Single<T>? = single.applySchedulers()

fun <T> toSingleOrNull(single: Single<T>?): Single<T>? = single.applySchedulers()
