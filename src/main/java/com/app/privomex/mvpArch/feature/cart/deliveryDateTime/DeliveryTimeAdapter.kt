/*
 * Turns a nullable list of TimeSlot into chips that show each slot's text as it arrives. The
 * highlight comes from selectedPosition, which is read only on bind, so it moves only when the
 * chips are rebound. Taps go through ActiveOrderClickListener, and onItemClickListener forwards a
 * position unchanged to onTimeSelected.
 */
package com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.databinding.ItemDeliveryTimeBinding
import com.app.foodmandu.model.deliveryDateTime.TimeSlot
import com.app.foodmandu.model.listener.OnItemClickListener

/**
 * The delivery time slots of the selected date. A tap on an available slot selects it and reports
 * its position; a tap on an unavailable one shows the server's reason instead.
 */
class DeliveryTimeAdapter(
    val timeSlots: List<TimeSlot>?,
    onTimeSelected: (Int) -> Unit,
) : RecyclerView.Adapter<DeliveryTimeViewHolder>() {

    val onItemClickListener: OnItemClickListener? = object : OnItemClickListener {
        override fun onClick(position: Int) {
            onTimeSelected(position)
        }
    }

    /** The highlighted slot, or -1 for none. */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryTimeViewHolder =
        DeliveryTimeViewHolder(ItemDeliveryTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A null list shows no slots.
     */
    override fun getItemCount(): Int = timeSlots?.size ?: 0

    override fun onBindViewHolder(holder: DeliveryTimeViewHolder, position: Int) {
        val slot = timeSlots?.get(position)
        // The text is written even for a null slot, so a recycled chip loses its old text.
        holder.binding.tvTime.text = slot?.value ?: ""
        val selected = position == selectedPosition
        holder.binding.timeLayout.isSelected = selected
        holder.binding.timeLayout.setBackgroundResource(
            if (selected) com.app.foodmandu.R.drawable.bg_checkout_option_selected
            else com.app.foodmandu.R.drawable.bg_checkout_option_default
        )
        // A slot whose available flag is false or null is drawn at half opacity.
        holder.itemView.alpha = if (slot?.available == true) 1f else 0.5f
        // The listener is replaced on every bind, so a recycled view keeps no stale listener.
        holder.itemView.setOnClickListener(ActiveOrderClickListener(this, holder, 14))
    }
}
