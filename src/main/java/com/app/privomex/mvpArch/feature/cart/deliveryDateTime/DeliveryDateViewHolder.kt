package com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime

import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemDeliveryDateBinding

/**
 * One delivery date chip: the weekday above the day of the month.
 */
class DeliveryDateViewHolder(val binding: ItemDeliveryDateBinding) : RecyclerView.ViewHolder(binding.root)
