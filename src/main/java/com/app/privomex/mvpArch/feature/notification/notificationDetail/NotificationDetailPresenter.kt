package com.app.foodmandu.mvpArch.feature.notification.notificationDetail

import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * The notification detail only shows the HTML it was opened with, so its presenter makes no
 * requests.
 */
class NotificationDetailPresenter : BasePresenter<NotificationDetailView>()
