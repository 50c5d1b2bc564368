package com.app.foodmandu.mvpArch.feature.orderHistory.orderHistoryActivity

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Presenter of the order history host screen. Orders are fetched by OrderHistoryPresenter in the
 * hosted fragment, so this one only keeps the view attached.
 */
class OrderHistoryActivityPresenter : MvpBasePresenter<OrderHistoryActivityView>()
