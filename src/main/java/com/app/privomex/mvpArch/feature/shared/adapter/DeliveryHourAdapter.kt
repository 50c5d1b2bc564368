/*
 * Lists a vendor's hours, one row per day, and highlights the row for today. Each row shows the
 * day name and the opening and closing times formatted with the opening_closing_time string
 * resource. The holder gets the adapter's context.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.AdapterDeliveryHourBinding
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.DeliveryHourViewHolder
import java.time.LocalDate

class DeliveryHourAdapter(val context: Context?, val vendorTiming: List<VendorTimingDto?>) :
    RecyclerView.Adapter<DeliveryHourViewHolder>() {
    override fun getItemCount(): Int {
        return vendorTiming.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryHourViewHolder {
        val binding = AdapterDeliveryHourBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeliveryHourViewHolder(binding, context)
    }

    override fun onBindViewHolder(holder: DeliveryHourViewHolder, position: Int) {
        val currentVendorTiming = vendorTiming[position]
        holder.apply {
            // LocalDate.now() uses the device's default time zone; dayOfWeek.name is an uppercase
            // enum name such as "MONDAY", so both sides are lowercased and a day of "Monday"
            // matches.
            val day = LocalDate.now().dayOfWeek.name
            // A null day never matches. Both branches set a background so a reused holder never
            // keeps an old highlight.
            if (currentVendorTiming?.day?.lowercase() == day.lowercase()){
                itemView.setBackgroundResource(R.drawable.round_rect_clr_2_bg)
            }else{
                itemView.setBackgroundResource(R.drawable.round_rect_white_smoke_bg)
            }
            binding.apply {
                tvDay.text = currentVendorTiming?.day
                // With a null context the safe call yields null, so tvTime shows no text.
                tvTime.text = context?.getString(R.string.opening_closing_time, currentVendorTiming?.openingTime, currentVendorTiming?.closingTime)
            }
        }
    }
}
