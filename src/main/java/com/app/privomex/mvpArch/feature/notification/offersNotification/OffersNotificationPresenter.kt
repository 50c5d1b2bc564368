/*
 * Routes the Offers tab's requests through action objects handed to ifViewAttached, each carrying
 * this presenter and a number. The two interactor fields are what that work reads. Delivery
 * schedules go through replaceDeliverySchedules, whose observer is reached only after the old rows
 * are deleted.
 */
package com.app.foodmandu.mvpArch.feature.notification.offersNotification

import android.content.Context
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.appInfo.DeliveryScheduleItem
import com.app.foodmandu.mvpArch.database.DeliveryScheduleDbManager
import com.app.foodmandu.mvpArch.feature.notification.NotificationInteractor
import com.app.foodmandu.mvpArch.feature.notification.NotificationTabInteractor
import com.app.foodmandu.mvpArch.feature.notification.replaceDeliverySchedules
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailViewAction2

/**
 * Presenter of the Offers notifications tab: pages of the user's offer notifications, then the
 * app info that carries the unseen count.
 */
class OffersNotificationPresenter : BasePresenter<OffersNotificationView>() {

    /** The notification pages (NotificationRepository). */
    val interactor = NotificationInteractor()

    /** The app info the tab refreshes after a page is shown. */
    val offersNotificationInteractor = NotificationTabInteractor()

    /** Page [page] of [pageSize]; [refresh] replaces the list instead of adding to it. */
    fun getNotifications(page: Int, pageSize: Int, refresh: Boolean) {
        // The trailing 4 marks this tab. The All and General presenters make the same call with 2
        // and 3.
        ifViewAttached(StoreDetailViewAction2(this, page, pageSize, refresh, 4))
    }

    /** Refreshes the app info (unseen count, schedules) once the shown notifications are seen. */
    fun sendUnseenOffersDeals(context: Context?) {
        // Kind 16 here; the All and General tabs use 12 and 14.
        ifViewAttached(ActionDispatcher(this, context, 16))
    }

    /** Stores the app info's delivery schedules in place of the old ones. */
    fun parseDeliverySchedule(items: List<DeliveryScheduleItem?>) {
        // Unlike the All and General tabs, this one uses DeliveryScheduleObserver, built with the
        // same items and DeliveryScheduleDbManager.
        replaceDeliverySchedules(DeliveryScheduleObserver(items, DeliveryScheduleDbManager))
    }
}
