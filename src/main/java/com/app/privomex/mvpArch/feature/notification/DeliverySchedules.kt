/*
 * Clears the DeliverySchedule table on the io scheduler. The saver's success or error arrives on
 * the main thread after the delete has run.
 */
package com.app.foodmandu.mvpArch.feature.notification

import com.activeandroid.query.Delete
import com.app.foodmandu.model.appInfo.DeliverySchedule
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Replaces the stored delivery schedules: the old rows are deleted off the main thread, then
 * [saver] writes the new ones.
 */
internal fun replaceDeliverySchedules(saver: DisposableSingleObserver<String>) {
    Single.fromCallable {
        // The empty string is only a non-null value to emit, since an RxJava Single cannot emit
        // null.
        Delete().from(DeliverySchedule::class.java).execute<DeliverySchedule>()
        ""
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(saver)
}
