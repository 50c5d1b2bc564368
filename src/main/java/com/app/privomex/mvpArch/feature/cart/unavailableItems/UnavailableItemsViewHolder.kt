/*
 * Holds one row of the unavailable-items list, finding its name TextView once so that each bind
 * only sets text.
 */
package com.app.foodmandu.mvpArch.feature.cart.unavailableItems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class UnavailableItemsViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val itemText : TextView = itemView.findViewById(R.id.unavailableItemName)
}
