/*
 * Saves a list of delivery schedule items once a String-emitting Single succeeds. onSuccess
 * ignores the emitted string and saves one DeliverySchedule per list entry, in list order.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.response.appInfo.DeliveryScheduleItem
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import io.reactivex.observers.DisposableSingleObserver

class DeliveryScheduleSaver(
    private val data: List<DeliveryScheduleItem?>, private val deliveryScheduleDbManager: DeliveryScheduleDbManager
) : DisposableSingleObserver<String>() {
    override fun onSuccess(s: String) {
        for (i in data.indices) {
            // A null entry is still saved, with every field null, because each field is read
            // through a safe call.
            val deliverySchedule = DeliverySchedule(
                data[i]?.productDeliveryTargetId,
                data[i]?.targetLabel,
                data[i]?.targetDesc,
                data[i]?.targetIcon
            )
            deliveryScheduleDbManager.saveDeliverySchedule(deliverySchedule)
        }
    }

    /**
     * A failed Single saves nothing.
     */
    override fun onError(e: Throwable) {}
}
