/*
 * Once a Single<String> succeeds, writes each delivery schedule item in the given list to the
 * database. The emitted string itself is ignored.
 */
package com.app.foodmandu.mvpArch.feature.notification.allNotification

import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.response.appInfo.DeliveryScheduleItem
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import io.reactivex.observers.DisposableSingleObserver

class AllNotificationPresenterParseDeliverySchedule1(
    private val items: List<*>,
    private val dbManager: DeliveryScheduleDbManager
) :
    DisposableSingleObserver<String>() {
    override fun onSuccess(s: String) {
        //save the deliveryScheduleList
        for (i in items.indices) {
            // A null element produces a DeliverySchedule with all four fields null, and an element
            // of any other type throws ClassCastException.
            val scheduleItem = items[i] as DeliveryScheduleItem?

            val deliverySchedule =
                DeliverySchedule(
                    scheduleItem?.productDeliveryTargetId,
                    scheduleItem?.targetLabel,
                    scheduleItem?.targetDesc,
                    scheduleItem?.targetIcon
                )

            //Save to db
            dbManager.save(deliverySchedule)
        }
    }

    /**
     * On failure nothing is saved and nothing is reported.
     */
    override fun onError(e: Throwable) {

    }
}
