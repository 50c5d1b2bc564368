/*
 * Finds a menu food row's views once, when the holder is created, so each bind reads fields
 * instead of searching the view tree again. One class serves both row layouts, so a caller must
 * check a view for null before using it.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.foodmandu.R

/**
 * Food row of a menu, used by both the list and the grid layout; views that a layout lacks (the
 * grid has no tag or list image, the list no grid image) stay null.
 */
class RestaurantDetailViewHolder(view: View) : RestaurantDetailMainVH(view) {
    val name: TextView? = view.findViewById(R.id.name)
    val tagView: TextView? = view.findViewById(R.id.tagView)
    val description: TextView? = view.findViewById(R.id.description)
    val price: TextView? = view.findViewById(R.id.price)
    val oldPrice: TextView? = view.findViewById(R.id.oldPrice)
    val listImage: ImageView? = view.findViewById(R.id.listImage)
    val gridImage: ImageView? = view.findViewById(R.id.gridImage)
}
