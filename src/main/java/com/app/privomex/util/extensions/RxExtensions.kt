package com.app.foodmandu.util.extensions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*
 * The presenters' request chains run their work on the IO scheduler and deliver the result on the
 * main thread. Each helper takes a Single that may be missing (a repository without its API gives
 * null) and answers null then, so the caller subscribes only when there is a request. The names
 * are the ones the different screens use for the same thing.
 */

fun <T> Single<T>?.applySchedulers(): Single<T>? =
    this?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>?.prepareSingle(): Single<T>? = applySchedulers()

fun <T> Single<T>?.toSingleOrNull(): Single<T>? = applySchedulers()

fun <T> Single<T>?.withSchedulers(): Single<T>? = applySchedulers()

fun <T> Single<T>?.schedulersIoToMain(): Single<T>? = applySchedulers()

fun <T> Single<T>?.asSingle(): Single<T>? = applySchedulers()

/** Any Single (of whatever type) as a Single of Any, ready to subscribe; anything else gives null. */
@Suppress("UNCHECKED_CAST")
fun Any?.asSingleOrNull(): Single<Any>? = (this as? Single<Any>).applySchedulers()

fun <T> Single<T>?.ensureSingle(): Single<T>? = applySchedulers()

fun <T> Single<T>?.nullableSingle(): Single<T>? = applySchedulers()

fun <T> Single<T>?.toNullableSingle(): Single<T>? = applySchedulers()

fun <T> Single<T>?.toSingle(): Single<T>? = applySchedulers()

fun <T> Single<T>?.wrapSingle(): Single<T>? = applySchedulers()
