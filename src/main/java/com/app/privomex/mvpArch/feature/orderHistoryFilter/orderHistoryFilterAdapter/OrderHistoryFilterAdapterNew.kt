/*
 * Shows a list of restaurants where one row at a time carries a visible check mark; the adapter
 * holds the chosen index itself and, on a tap, redraws only the old and new rows instead of the
 * whole list.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Restaurant

class OrderHistoryFilterAdapterNew(val restaurants: ArrayList<Restaurant>) :
    RecyclerView.Adapter<OrderHistoryFilterViewHolder>() {

    /**
     * Index of the checked row; because it starts at 0, the first row shows its check mark before
     * any tap.
     */
    var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryFilterViewHolder {
        return OrderHistoryFilterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_reward_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: OrderHistoryFilterViewHolder, position: Int) {
        val item = restaurants[position]
        val pos = selectedPosition
        holder.nameText.text = item?.name
        holder.checkMark.visibility = if (holder.absoluteAdapterPosition == pos) View.VISIBLE else View.GONE
        // Tapping moves the selection and rebinds both rows: with row 2 selected, tapping row 5
        // sets selectedPosition to 5, so row 5 shows its check and row 2 hides it.
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            selectedPosition = holder.absoluteAdapterPosition
            notifyItemChanged(selectedPosition)
            notifyItemChanged(previousSelected)
        }
    }

    override fun getItemCount(): Int {
        return restaurants.size
    }
}
