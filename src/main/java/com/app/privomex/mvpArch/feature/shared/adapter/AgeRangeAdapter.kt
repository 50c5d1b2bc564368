/*
 * Lists age ranges as radio-style rows; a row shows the checked icon when its id equals
 * selectedId. Callers fill ageRanges and set selectedId. Each bind installs an
 * AgeRangeClickListener built from the row's selection state, this adapter, the item and the
 * holder, and that class handles the tap.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemAgeRangeBinding
import com.app.foodmandu.model.AgeRange

class AgeRangeAdapter(@JvmField val callback: (AgeRange) -> Unit) :
    RecyclerView.Adapter<AgeRangeAdapter.AgeRangeViewHolder>() {

    /**
     * Read by position in onBindViewHolder and getItemCount; after changing it, rows refresh only
     * once the adapter is notified.
     */
    val ageRanges = ArrayList<AgeRange>()
    /**
     * Null matches no row, so every row shows unchecked; a duplicate id checks every row that has
     * it.
     */
    @JvmField
    var selectedId: Int? = null

    class AgeRangeViewHolder(val binding: ItemAgeRangeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            /** The list has one kind of row. */
            const val VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeRangeViewHolder {
        val view = ItemAgeRangeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AgeRangeViewHolder(view)
    }

    override fun onBindViewHolder(holder: AgeRangeViewHolder, position: Int) {
        val item = ageRanges[position]
        val isSelected = item.id == selectedId

        holder.binding.apply {
            tvAgeRange.text = item.displayText
            ivSelected.setImageResource(
                if (isSelected) R.drawable.ic_brand_radio_checked
                else R.drawable.ic_brand_radio_unchecked
            )
        }

        // A fresh listener per bind carries this bind's isSelected and item, since holders are
        // reused for other positions.
        holder.itemView.setOnClickListener(AgeRangeClickListener(isSelected, this, item, holder))
    }

    override fun getItemCount(): Int = ageRanges.size
}
