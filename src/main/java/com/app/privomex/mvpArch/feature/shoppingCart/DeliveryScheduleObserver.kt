/*
 * Receives the single string result, or the error, of an RxJava single source, and can be
 * disposed.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import io.reactivex.observers.DisposableSingleObserver

class DeliveryScheduleObserver : DisposableSingleObserver<String>() {
    override fun onSuccess(s: String) {
        throw NullPointerException()
    }

    override fun onError(e: Throwable) {
    }

}
