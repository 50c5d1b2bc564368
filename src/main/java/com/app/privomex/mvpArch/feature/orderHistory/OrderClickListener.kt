/*
 * Turns a tap on an order row into the order detail screen, acting as a function of position, list
 * type and order id. Every kind value takes the same branch, and the position is not used.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import android.content.Intent
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailActivity.OrderHistoryDetailNewActivity

// Kind 0 opens the tapped order's detail screen; its result (request 333) reloads the list when an
// order was cancelled there.
class OrderClickListener(
    private val fragment: OrderHistoryFragmentNew,
    private val kind: Int,
) : (Int, OrderStatus?, Any?) -> Unit {

    override fun invoke(position: Int, orderListType: OrderStatus?, orderId: Any?) {
        when (kind) {
            else -> {
                // A fragment that is no longer attached to an activity makes the tap do nothing.
                val activity = fragment.activity ?: return
                val intent = Intent(activity, OrderHistoryDetailNewActivity::class.java)
                // The id goes as a string extra, so a null id gives a null extra.
                intent.putExtra("intent_order_id", orderId?.toString())
                // The list type goes as its enum ordinal, or -1 when it is null, under the key
                // spelled intet_order_type.
                intent.putExtra("intet_order_type", orderListType?.ordinal ?: -1)
                // Started from the activity so that OrderHistoryActivityNew receives request 333
                // unchanged.
                activity.startActivityForResult(intent, 333)
            }
        }
    }
}
