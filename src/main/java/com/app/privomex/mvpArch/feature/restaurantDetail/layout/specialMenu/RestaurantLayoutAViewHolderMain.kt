/*
 * Holds a main layout row's title, description and nested child RecyclerView, each found by id and
 * nullable. It extends RestaurantLayoutViewHolder so that RestaurantLayoutAdapter can return it.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.layout.specialMenu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.restaurantDetail.base.RestaurantLayoutViewHolder

class RestaurantLayoutAViewHolderMain(view: View) : RestaurantLayoutViewHolder(view) {
    val titleText: TextView? = view.findViewById(R.id.title)
    val desc: TextView? = view.findViewById(R.id.desc)
    val childRecycler: RecyclerView? = view.findViewById(R.id.childRecycler)
}
