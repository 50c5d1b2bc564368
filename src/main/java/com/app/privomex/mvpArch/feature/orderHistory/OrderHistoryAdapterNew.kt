/*
 * Shows the order history in a RecyclerView and picks each row's type by whether its list entry is
 * null. The orders list is held by reference, so the owner changes entries and then notifies this
 * adapter. Binding fills the vendor, number, date, bookmark icon and rate link from each
 * OrderHistory, and sets the click listeners again on every bind.
 */
package com.app.foodmandu.mvpArch.feature.orderHistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SwitchClickListener
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemOrderHistoryBinding
import com.app.foodmandu.databinding.ItemOrderHistoryLoadingBinding
import com.app.foodmandu.enums.OrderStatus
import com.app.foodmandu.model.OrderHistory

/**
 * Rows of the order history list. A null entry is the loading row shown while the next page is
 * fetched. A row tap opens the order; the bookmark icon and the rate and feedback links report the
 * row's position to their listeners.
 */
class OrderHistoryAdapterNew(
    private val context: Context,
    private val orders: ArrayList<OrderHistory?>,
    val orderListType: OrderStatus,
    val onOrderClick: OrderClickListener,
    private val onBookmark: (Int) -> Unit,
    private val onRate: (Int) -> Unit,
    private val onFeedback: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = orders.size

    /**
     * Appending null to the list therefore gives a loading row at that position.
     */
    override fun getItemViewType(position: Int): Int =
        if (orders[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ORDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == VIEW_TYPE_LOADING) {
            LoadingHolder(ItemOrderHistoryLoadingBinding.inflate(inflater, parent, false))
        } else {
            OrderHistoryHolder(ItemOrderHistoryBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = orders[position]
        // Loading rows have nothing to bind, and the null check keeps the code below from reading
        // a missing order.
        if (holder !is OrderHistoryHolder || order == null) return
        holder.binding.tvVendorName.text = order.vendorName
        holder.binding.tvOrderNumber.text = order.orderNumber
        holder.binding.tvOrderDate.text = order.deliveryDateTime
        holder.binding.ivBookmark.setImageResource(
            if (order.isBookmarked) R.drawable.ic_favourite_fill_icon else R.drawable.ic_favourite_icon
        )
        // Only delivered orders can be rated, and only once: a feedback score marks a rated row.
        val rated = (order.feedbackScore ?: 0.0) > 0.0
        holder.binding.tvRateOrder.visibility =
            if (orderListType != OrderStatus.PENDING && !rated) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(SwitchClickListener(this, 1, holder, order))
        // The position is read when the click happens, not when the row is bound, so the listeners
        // report the row's current index after rows above it are inserted or removed. For a row
        // that is being removed the value can be RecyclerView.NO_POSITION (-1).
        holder.binding.ivBookmark.setOnClickListener { onBookmark(holder.absoluteAdapterPosition) }
        holder.binding.tvRateOrder.setOnClickListener { onRate(holder.absoluteAdapterPosition) }
        holder.binding.tvFeedback.setOnClickListener { onFeedback(holder.absoluteAdapterPosition) }
    }

    class OrderHistoryHolder(val binding: ItemOrderHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingHolder(binding: ItemOrderHistoryLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * These are the row types that getItemViewType returns and onCreateViewHolder checks.
         */
        private const val VIEW_TYPE_ORDER = 0
        private const val VIEW_TYPE_LOADING = 1
    }
}
