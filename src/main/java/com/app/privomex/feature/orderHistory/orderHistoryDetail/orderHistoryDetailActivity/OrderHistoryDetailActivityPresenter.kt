package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailActivity

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Presenter of the order detail host screen. The order itself is loaded by
 * OrderHistoryDetailPresenter in the hosted fragment, so this one only keeps the view attached.
 */
class OrderHistoryDetailActivityPresenter : MvpBasePresenter<OrderHistoryDetailActivityView>()
