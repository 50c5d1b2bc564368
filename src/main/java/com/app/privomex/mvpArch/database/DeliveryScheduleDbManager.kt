/*
 * Reads and stores DeliverySchedule rows through ActiveAndroid queries. The whole table can be
 * read as an Rx Single, one row can be looked up directly by productDeliveryTargetId, and rows are
 * saved one at a time.
 */
package com.app.foodmandu.mvpArch.database

import com.activeandroid.query.Select
import com.app.foodmandu.model.appInfo.DeliverySchedule
import io.reactivex.internal.operators.single.SingleCreate

object DeliveryScheduleDbManager {

    /**
     * The table read runs when the Single is subscribed, on the subscribing thread, and any query
     * exception reaches subscribers through onError instead of being thrown.
     */
    fun getSchedulesSingle(): SingleCreate<List<DeliverySchedule>> = SingleCreate<List<DeliverySchedule>> { emitter ->

        try {
            val schedules = Select().from(DeliverySchedule::class.java).execute<DeliverySchedule>()
            emitter.onSuccess(schedules)

        } catch (ex: Exception) {
            emitter.onError(ex)
        }
    }

    @JvmStatic
    fun findByTargetId(targetId: Int?): DeliverySchedule? {
        if (targetId == null) {
            return null

        }

        // A query failure is printed and ends in the same null as a missing row, so callers cannot
        // tell the two apart.
        try {
            return Select().from(DeliverySchedule::class.java)
                .where("productDeliveryTargetId= ?", targetId).executeSingle()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null

    }

    /** Stores one schedule row (the app info's delivery schedules are saved one by one). */
    @JvmStatic
    fun save(schedule: DeliverySchedule) {
        schedule.save()
    }

    /** The same save, under the name the store screens use. */
    @JvmStatic
    fun saveDeliverySchedule(deliverySchedule: DeliverySchedule) {
        save(deliverySchedule)
    }
}
