package com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime

import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemDeliveryTimeBinding

/**
 * One delivery time slot chip.
 */
class DeliveryTimeViewHolder(val binding: ItemDeliveryTimeBinding) : RecyclerView.ViewHolder(binding.root)
