/*
 * Holds one sub-category row's food name view, found by id and nullable, along with the listener
 * that the adapter calls on click.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener

class BottomSheetSubCategoryViewHolder(view: View, val clickListener: OnCategoryBottomSheetClickListener?) :
    RecyclerView.ViewHolder(view) {
    val foodNameText: TextView? = view.findViewById(R.id.foodName)
}
