/*
 * Shows a nullable list of strings in a RecyclerView with one row per string, each inflated from
 * the same row layout and labelled with the string at its position.
 */
package com.app.foodmandu.mvpArch.feature.cart.unavailableItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class UnavailableItemsAdapter(val items: ArrayList<String>?) :
    RecyclerView.Adapter<UnavailableItemsViewHolder>() {

    override fun getItemCount(): Int {
        // A null list and an empty list both give zero rows, so onBindViewHolder is never reached
        // with null items.
        return if (items.isNullOrEmpty()) 0 else items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UnavailableItemsViewHolder {
        return UnavailableItemsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_row_unavailable_items,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: UnavailableItemsViewHolder, position: Int) {
        holder.itemText.text = items?.get(position)

    }
}
