package com.app.foodmandu.mvpArch.feature.cart.existingItems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExistingItemsViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val nameText: TextView = view.findViewById(2131429482)
    val quantityText: TextView = view.findViewById(2131429484)
}
