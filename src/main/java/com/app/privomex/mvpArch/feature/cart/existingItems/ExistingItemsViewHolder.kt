/*
 * Holds the name and quantity text views of one inflated row, looked up once, so the adapter can
 * fill them on each bind.
 */
package com.app.foodmandu.mvpArch.feature.cart.existingItems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExistingItemsViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val nameText: TextView = view.findViewById(com.app.foodmandu.R.id.tv_item_name)
    val quantityText: TextView = view.findViewById(com.app.foodmandu.R.id.tv_item_quantity)
}
