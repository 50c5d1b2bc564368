/*
 * Observer of a read of the stored delivery schedules. On success it deletes every row it received
 * and then saves one new row per item, so the stored rows follow the latest app-info answer.
 */
package app.startup

import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.response.appInfo.DeliveryScheduleItem
import io.reactivex.observers.DisposableSingleObserver

/**
 * Replaces the stored delivery schedules with those of an app-info answer: it receives the rows
 * stored now, deletes them and saves one row per item.
 */
class DeliveryScheduleSaver(
    private val items: List<DeliveryScheduleItem?>
) : DisposableSingleObserver<List<DeliverySchedule>>() {

    override fun onSuccess(stored: List<DeliverySchedule>) {
        // Deleting first stops the old rows from staying alongside the new ones.
        stored.forEach { it.delete() }
        for (item in items) {
            // A null item still saves a row, with every field null.
            DeliverySchedule(item?.productDeliveryTargetId, item?.targetLabel, item?.targetDesc, item?.targetIcon).save()
        }
    }

    /** A failed read leaves the stored schedules as they are. */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
