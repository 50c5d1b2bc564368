/*
 * Holds one special-menu item row: a price-tag image view, a name and a description, each found by
 * id and nullable.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.layout.specialMenu

import android.view.View
import android.widget.TextView
import com.app.foodmandu.R
import com.app.foodmandu.feature.custom.PriceTagImageView
import com.app.foodmandu.model.listener.OnViewClickListener
import com.app.foodmandu.mvpArch.feature.restaurantDetail.base.RestaurantLayoutViewHolder

class RestaurantLayoutAViewHolder(view: View, val clickListener: OnViewClickListener?) :
    RestaurantLayoutViewHolder(view) {

    val foodImageView: PriceTagImageView? = view.findViewById(R.id.foodImageView)
    val nameText: TextView? = view.findViewById(R.id.specialFoodName)
    val subtitleText: TextView? = view.findViewById(R.id.foodDescription)

    /**
     * The click handler is set once, when the holder is created, rather than on every bind. It
     * reads bindingAdapterPosition at click time, so a recycled holder reports its current
     * position.
     */
    init {
        view.setOnClickListener { clickListener?.onViewClick(it, bindingAdapterPosition) }
    }

}
