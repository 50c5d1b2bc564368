/*
 * Routes the General tab's requests through action objects handed to ifViewAttached, each carrying
 * this presenter and a number. The two interactor fields are what that work reads. Delivery
 * schedules go through replaceDeliverySchedules, whose observer is reached only after the old rows
 * are deleted.
 */
package com.app.foodmandu.mvpArch.feature.notification.generalNotification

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
 * Presenter of the General notifications tab: pages of the user's general notifications, then the
 * app info that carries the unseen count.
 */
class GeneralNotificationPresenter : BasePresenter<GeneralNotificationView>() {

    /** The notification pages (NotificationRepository). */
    val interactor = NotificationInteractor()

    /** The app info the tab refreshes after a page is shown. */
    val generalNotificationInteractor = NotificationTabInteractor()

    /** Page [page] of [pageSize]; [refresh] replaces the list instead of adding to it. */
    fun getNotifications(page: Int, pageSize: Int, refresh: Boolean) {
        // The trailing 3 marks this tab. The All and Offers presenters make the same call with 2
        // and 4.
        ifViewAttached(StoreDetailViewAction2(this, page, pageSize, refresh, 3))
    }

    /** Refreshes the app info (unseen count, schedules) once the shown notifications are seen. */
    fun sendUnseenOffersDeals(context: Context?) {
        // Kind 14 here; the All and Offers tabs use 12 and 16.
        ifViewAttached(ActionDispatcher(this, context, 14))
    }

    /** Stores the app info's delivery schedules in place of the old ones. */
    fun parseDeliverySchedule(items: List<DeliveryScheduleItem?>) {
        // The observer is built with the items and DeliveryScheduleDbManager; the item type allows
        // null entries.
        replaceDeliverySchedules(GeneralNotificationPresenterParseDeliverySchedule1(items, DeliveryScheduleDbManager))
    }
}
