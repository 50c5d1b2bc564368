package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment

/**
 * Ties the existing-items dialog to the order detail screen that opened it: confirming there
 * clears the vendor's cart on that screen's presenter and then reorders.
 */
class ShowItemInBasketFragment(@JvmField val fragment: OrderHistoryDetailNewFragment)
