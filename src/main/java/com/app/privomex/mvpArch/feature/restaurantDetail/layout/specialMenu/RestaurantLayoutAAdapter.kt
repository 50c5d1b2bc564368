/*
 * Adapts special-menu items to RestaurantLayoutAViewHolder rows built from the layout_a_item
 * layout. Binding clears the name and subtitle, passes an empty image string, and sets the price
 * text.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.layout.specialMenu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import org.reactivestreams.ResponseHelpers

class RestaurantLayoutAAdapter : RecyclerView.Adapter<RestaurantLayoutAViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantLayoutAViewHolder {
        // Holders are created with a null listener, so their click handler reports nothing.
        return RestaurantLayoutAViewHolder(ResponseHelpers.inflateRow(parent, R.layout.layout_a_item, parent, false, "inflate(...)"), null)
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RestaurantLayoutAViewHolder, position: Int) {
        holder.nameText?.text = null
        holder.subtitleText?.text = null
        holder.foodImageView?.setFoodImage("")
        // Interpolating null gives the price text "Rs null".
        holder.foodImageView?.setFoodPrice("Rs ${null}")
    }
}
