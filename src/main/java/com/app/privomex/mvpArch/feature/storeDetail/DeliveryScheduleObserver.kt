/*
 * An RxJava observer for a single String result; it takes no action when an error arrives.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import io.reactivex.observers.DisposableSingleObserver

class DeliveryScheduleObserver : DisposableSingleObserver<String>() {

    override fun onError(e: Throwable) {
    }

    override fun onSuccess(s: String) {
        throw NullPointerException()
    }
}
