/*
 * Handles taps on rows of the order history list: it receives the row position and looks the order
 * up in the fragment's orders list. Bookmark toggling flips the flag locally, redraws that row,
 * then asks the presenter to send the order id and the new bookmark state. The two feedback
 * actions open the same send-feedback route with the order id, position and existing note, and
 * differ only in the 0 or 1 they pass.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import com.app.foodmandu.model.OrderHistory
import com.app.foodmandu.util.routes.Routes

// Action 0 toggles the bookmark of an order; other actions open its feedback screen.
class OrderHistoryItemAction : Function1<Int, Unit> {
    val action: Int
    val fragment: OrderHistoryFragmentNew

    constructor(
        fragment: OrderHistoryFragmentNew,
        action: Int
    ) {
        this.fragment = fragment
        this.action = action
    }

    override fun invoke(p1: Int) {
        when (action) {
            0 -> {
                // The position p1 is used directly as an index, so it must match the orders list
                // the adapter shows.
                if (this.fragment.orders.isNotEmpty()) {
                    val orderHistory = fragment.orders.get(p1)
                    orderHistory?.let {
                        it.isBookmarked = !it.isBookmarked
                        it.bookMarkId =  if (it.isBookmarked) 0 else 1
                        // The row is redrawn before the presenter call, so the new bookmark state
                        // shows without waiting for it.
                        fragment.adapter?.notifyItemChanged(p1)
                        val presenter = fragment.presenter as OrderHistoryPresenter
                        val orderId = it.orderId
                        val bookmarked = it.isBookmarked
                        presenter.ifViewAttached(OrderHistorySubscribeViewAction(presenter, orderId?.toString(), bookmarked, 0))
                    }
                }
            }

            1 -> {
                val orderHistory: OrderHistory?
                if (fragment.orders[p1] != null) {
                    orderHistory = fragment.orders[p1]
                    orderHistory?.let { history ->
                        Routes.openSendFeedback(
                            fragment.context, history.orderId?.toString(), 0, p1, history.feedbackNote
                        )
                    }
                }
            }

            else -> {
                val orderHistory = fragment.orders[p1]
                orderHistory?.let { history ->
                    Routes.openSendFeedback(
                        fragment.context, history.orderId?.toString(), 1, p1, history.feedbackNote
                    )
                }
            }
        }
    }
}
