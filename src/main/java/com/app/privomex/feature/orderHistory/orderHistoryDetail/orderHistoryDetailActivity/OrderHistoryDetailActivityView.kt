package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailActivity

import com.app.foodmandu.feature.base.BaseActivityView

/**
 * The order detail host screen; the detail fragment loads and shows the order.
 */
interface OrderHistoryDetailActivityView : BaseActivityView
