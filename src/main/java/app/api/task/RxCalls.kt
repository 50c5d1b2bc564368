/*
 * Two extension shorthands: one subscribes an observer to a Single, the other registers the
 * resulting disposable in a CompositeDisposable.
 */
package app.api.task

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The request chains of this package start a Single with `a(observer)` and keep the observer in the
 * presenter's container with `b(disposable)`, so that detaching the view disposes it.
 */
fun <T> Single<T>.a(observer: SingleObserver<in T>) = subscribe(observer)

/**
 * Returns add's result, which is false when the container is already disposed; add then disposes
 * the given disposable itself.
 */
fun CompositeDisposable.b(disposable: Disposable): Boolean = add(disposable)
