/*
 * Starts the filter screen for a result from the order history fragment when the button is
 * clicked.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import android.content.Intent
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.orderHistoryFilter.OrderHistoryFilterActivity

/**
 * The filter button of the order history toolbar: opens the filter screen, whose result (request
 * 100) carries the chosen restaurant and dates back to the list.
 */
class OrderHistoryFilterClickListener(private val fragment: OrderHistoryFragmentNew) : OnClickListener {
    override fun onClicked() {
        // Does nothing once the fragment has no context.
        val context = fragment.context ?: return
        // It is started from the fragment, so request 100 comes back to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(Intent(context, OrderHistoryFilterActivity::class.java), 100)
    }
}
