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

  fun hideOrderStatus()

  /** The order could not be loaded; the screen offers a retry. */
  fun showLoadFailed()

  /** The vendor availability request answered; a reorder may go ahead. */
  fun onRequestSuccess()

  fun onRequestFailed()

  /** The order's items are back in the server cart with this id. */
  fun onReorderSuccess(cartId: Int?)

  fun onReorderFailed(message: String?)

  /** The vendor's old cart was cleared, so the reorder can fill it. */
  fun onListLoaded()

  /** False while another request of the screen is still running. */
  fun canRequest(): Boolean

  /** The order was cancelled on the server. */
  fun onOrderCancelled()
}
