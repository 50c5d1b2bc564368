/*
 * Turns a nullable list of AvailableDate into selectable chips. Each bind formats the date,
 * highlights the chip whose position equals selectedPosition, dims unavailable dates and installs
 * a fresh ActiveOrderClickListener. onItemClickListener is the only link from this adapter to the
 * onDateSelected callback. Nothing here writes selectedPosition, so whoever changes it must rebind
 * the chips before the highlight moves.
 */
package com.app.foodmandu.mvpArch.feature.cart.deliveryDateTime

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.databinding.ItemDeliveryDateBinding
import com.app.foodmandu.model.deliveryDateTime.AvailableDate
import com.app.foodmandu.model.listener.OnItemClickListener
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The delivery dates offered at checkout. A tap on an available date selects it and reports its
 * position; a tap on an unavailable one shows the server's reason instead.
 */
class DeliveryDateAdapter(
    val dates: List<AvailableDate>?,
    onDateSelected: (Int) -> Unit,
) : RecyclerView.Adapter<DeliveryDateViewHolder>() {

    /**
     * Passes the position through unchanged, so onDateSelected receives an index into dates.
     */
    val onItemClickListener: OnItemClickListener? = object : OnItemClickListener {
        override fun onClick(position: Int) {
            onDateSelected(position)
        }
    }

    /** The highlighted date, or -1 for none. */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryDateViewHolder =
        DeliveryDateViewHolder(ItemDeliveryDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A null list shows no chips at all.
     */
    override fun getItemCount(): Int = dates?.size ?: 0

    override fun onBindViewHolder(holder: DeliveryDateViewHolder, position: Int) {
        val date = dates?.get(position)
        val value = date?.value
        // Dates arrive as yyyy-MM-dd; the chip shows the weekday and the day, e.g. "Sat" and
        // "09 Mar". A value in another form is shown as it is.
        val parsed = value?.let {
            try {
                // A new formatter is built on every bind. parse throws for text that does not
                // start in this pattern, and the catch turns that into null, so the else branch
                // then shows the raw value.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(it)
            } catch (e: Exception) {
                null
            }
        }
        if (parsed != null) {
            holder.binding.tvDay.text = SimpleDateFormat("EEE", Locale.getDefault()).format(parsed)
            holder.binding.tvDate.text = SimpleDateFormat("dd MMM", Locale.getDefault()).format(parsed)
        } else {
            // Both fields are always written, so a recycled chip never keeps the weekday of the
            // date it showed before; a null value leaves both empty.
            holder.binding.tvDay.text = ""
            holder.binding.tvDate.text = value ?: ""
        }
        // With the default of -1, no chip matches and none is highlighted.
        val selected = position == selectedPosition
        holder.binding.dateLayout.isSelected = selected
        // Each branch sets its own drawable, so a recycled chip never keeps another chip's
        // highlight.
        holder.binding.dateLayout.setBackgroundResource(
            if (selected) com.app.foodmandu.R.drawable.bg_checkout_option_selected
            else com.app.foodmandu.R.drawable.bg_checkout_option_default
        )
        // Unavailable dates stay tappable so that the reason can be shown.
        holder.itemView.alpha = if (date?.available == true) 1f else 0.5f
        // The listener is set again on every bind, replacing whatever a recycled view carried; it
        // gets this adapter and the holder, not a fixed position.
        holder.itemView.setOnClickListener(ActiveOrderClickListener(this, holder, 13))
    }
}
