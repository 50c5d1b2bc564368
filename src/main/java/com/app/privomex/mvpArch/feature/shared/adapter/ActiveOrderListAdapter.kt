/*
 * Shows active orders in a RecyclerView, one row per ActiveOrdersItem, with vendor name, order
 * number, status text, status image and a badge background chosen by status. ActiveOrderViewHolder
 * is built with the same OrderActionHandler, and a tap on a row's root passes that row's item to
 * onActiveOrderClick.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemPendingLayoutBinding
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ActiveOrderViewHolder
import com.app.foodmandu.util.OrderActionHandler
import com.bumptech.glide.Glide

class ActiveOrderListAdapter(
    val items: List<ActiveOrdersItem?>?,
    val clickHandler: OrderActionHandler
) : RecyclerView.Adapter<ActiveOrderViewHolder>() {
    /**
     * A null list counts as empty, so no rows are bound.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveOrderViewHolder {
        val binding = ItemPendingLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActiveOrderViewHolder(binding, clickHandler)
    }

    override fun onBindViewHolder(holder: ActiveOrderViewHolder, position: Int) {
        items?.let {
            val currentItem = items.get(position)
            holder.apply {
                tvShopName.text = currentItem?.vendorName
                // toString on a nullable value yields the text "null" when the item or order
                // number is null.
                tvOrderId.text = currentItem?.orderNumber.toString()
                tvOrderStatus.text = currentItem?.orderStatus

                llRoot.setOnClickListener { clickHandler.onActiveOrderClick(currentItem) }


                // The image loads only for a non-empty statusImage; otherwise ivLogo is left as it
                // was.
                if (currentItem?.statusImage?.isNotEmpty() == true) {
                    Glide.with(ivLogo.context).load(currentItem.statusImage).into(ivLogo)
                }

                // Matching uses the uppercased status, so "Delivered" and "DELIVERED" both hit the
                // first branch. PROCESSING, PICKED UP and PICK UP share one green outline. An
                // unlisted or null status leaves the background as it was.
                when (currentItem?.orderStatus?.uppercase()) {
                    "DELIVERED" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_dark_green_line_bg)
                    }
                    "RIDER ASSIGNED" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_orange_line_bg)
                    }
                    "PICKED UP" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_green_line_bg)
                    }
                    "PROCESSING" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_green_line_bg)
                    }
                    "AT PICKUP POINT" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.oval_green_bg)
                    }
                    "CANCELLED" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_red_line_bg)
                    }

                    "PICK UP" -> {
                        tvOrderStatus.setBackgroundResource(R.drawable.round_rect_green_line_bg)
                    }
                }
            }
        }
    }
}
