package com.app.foodmandu.mvpArch.feature.notification.notificationDetail

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * The notification detail as its presenter sees it.
 */
interface NotificationDetailView : BaseView
