/*
 * Holds the views of one active-order row for the adapter that fills them. Order taps go through
 * onOrderClick to the OrderActionHandler given at creation.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemPendingLayoutBinding
import com.app.foodmandu.util.OrderActionHandler

/**
 * One active order on the home screen: vendor, order number and status, and its status image.
 */
class ActiveOrderViewHolder(
    val binding: ItemPendingLayoutBinding,
    val clickHandler: OrderActionHandler,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The binding's views are read into fields once, at creation, so each bind reaches them
     * directly.
     */
    val llRoot: LinearLayout = binding.llRoot
    val ivLogo: ImageView = binding.ivLogo
    val tvShopName: TextView = binding.tvShopName
    val tvOrderId: TextView = binding.tvOrderId
    val tvOrderStatus: TextView = binding.tvOrderStatus

    /** Opens the order with this id. */
    val onOrderClick: (Int?) -> Unit = { orderId -> clickHandler.onActiveOrderClick(orderId) }
}
