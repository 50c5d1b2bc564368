package com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.orderHistoryDetail.CancelOrder
import com.app.foodmandu.model.orderHistoryDetail.CancelTip
import com.app.foodmandu.model.orderHistoryDetail.CustomerSupport
import com.app.foodmandu.model.orderHistoryDetail.OrderStatusMain

/**
 * Order detail screen contract. The list and timeline arguments are untyped, and every argument of
 * showOrderDetails may be null.
 */
interface OrderHistoryDetailView : BaseView {
  fun showOrderDetails(
      item: OrderHistory?,
      orderItemList: ArrayList<*>?,
      orderTimelineStatus: List<*>?, orderStatus: OrderStatusMain?,
      cancelOrder: CancelOrder?,
      support: CustomerSupport?,
      cancelTip: CancelTip?,
  )

  fun showDetailLoading()

  fun hideDetailLoading()

  fun showEmptyState()

  fun showError(message: String?)

  fun showRetry()

  fun showOrderStatus(orderStatusMain: OrderStatusMain?)

  fun showStatusCode(code: Int?)

  fun showCart(cart: ShoppingCart?)

  fun showContent()

  fun hideContent()
}
