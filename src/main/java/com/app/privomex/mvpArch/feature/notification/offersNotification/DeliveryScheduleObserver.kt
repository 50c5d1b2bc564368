/*
 * Stores delivery schedule items once a Single emitting a String succeeds. Each item becomes a
 * DeliverySchedule saved through the given DeliveryScheduleDbManager.
 */
package com.app.foodmandu.mvpArch.feature.notification.offersNotification

import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.response.appInfo.DeliveryScheduleItem
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import io.reactivex.observers.DisposableSingleObserver

class DeliveryScheduleObserver(
        private val items: List<DeliveryScheduleItem?>,
        private val dbManager: DeliveryScheduleDbManager
) : DisposableSingleObserver<String>() {
    override fun onSuccess(response: String) {
        // A null entry still produces a DeliverySchedule, with all four fields null.
        for (i in items.indices) {
            val schedule = DeliverySchedule(
                    items[i]?.productDeliveryTargetId,
                    items[i]?.targetLabel,
                    items[i]?.targetDesc,
                    items[i]?.targetIcon
            )
            dbManager.save(schedule)
        }
    }

    /**
     * On error nothing is saved.
     */
    override fun onError(e: Throwable) {}
}
