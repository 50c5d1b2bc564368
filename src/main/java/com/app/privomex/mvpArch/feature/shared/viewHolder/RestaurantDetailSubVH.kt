/*
 * Looks up a sub-category header's image, name and description views once, when the holder is
 * created; a view whose id the layout lacks stays null.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.foodmandu.R

/**
 * Sub-category header row of a menu: image, name and description.
 */
class RestaurantDetailSubVH(view: View) : RestaurantDetailMainVH(view) {
    val foodImage: ImageView? = view.findViewById(R.id.foodImage)
    val name: TextView? = view.findViewById(R.id.name)
    val description: TextView? = view.findViewById(R.id.description)
}
