/*
 * Shows each Food in a nullable list as a row with its name and its quantity as a whole number.
 * Each row is inflated from adapter_existing_item and wrapped in an ExistingItemsViewHolder, whose
 * two text views are filled for each position.
 */
package com.app.foodmandu.mvpArch.feature.cart.existingItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.model.Food

class ExistingItemsAdapter(val items: List<Food>?) :
    RecyclerView.Adapter<ExistingItemsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExistingItemsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            com.app.foodmandu.R.layout.adapter_existing_item,
            parent,
            false
        )
        return ExistingItemsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExistingItemsViewHolder, position: Int) {
        val item = items?.get(position)
        holder.apply {
            nameText.text = item?.name
            // The quantity goes through toInt, so a fractional quantity such as 2.7 shows as 2.
            quantityText.text = item?.quantity?.toInt().toString()
        }
    }

    /**
     * A null list counts as empty, so no row is ever bound.
     */
    override fun getItemCount(): Int = items?.size ?: 0
}
