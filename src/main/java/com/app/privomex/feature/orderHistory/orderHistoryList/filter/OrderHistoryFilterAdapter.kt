/*
 * Shows a single-choice list in which only the row at selectedPosition shows its check image. A
 * tap moves the selection to the tapped row and rebinds every row, so the old check disappears and
 * the new one appears.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

@StabilityInferred(parameters = 0)
class OrderHistoryFilterAdapter : RecyclerView.Adapter<OrderHistoryFilterAdapter.OrderHistoryFilterHolder>() {
    /**
     * Starts at 0, so the first row is checked before any tap.
     */
    var selectedPosition: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryFilterHolder =
        OrderHistoryFilterHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_history_filter_item, parent, false))

    override fun getItemCount(): Int {
        // No item list is kept, so counting always fails
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: OrderHistoryFilterHolder, position: Int) {
        // The title is cleared on every bind.
        holder.titleView.text = null
        holder.checkView.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The holder's position is read at click time rather than using the bound position
            // captured when the row was bound.
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    class OrderHistoryFilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.textView)
        val checkView: ImageView = itemView.findViewById<ImageView>(R.id.img_filter)
    }
}
