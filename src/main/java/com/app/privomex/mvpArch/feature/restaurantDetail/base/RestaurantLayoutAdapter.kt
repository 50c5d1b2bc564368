/*
 * Supplies view holders for the restaurant layout list. For every view type, onCreateViewHolder
 * builds a RestaurantLayoutAViewHolderMain on the layout_a_main_item row, and returns it as the
 * shared RestaurantLayoutViewHolder base type.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.mvpArch.feature.restaurantDetail.layout.specialMenu.RestaurantLayoutAViewHolderMain
import org.reactivestreams.ResponseHelpers

class RestaurantLayoutAdapter : RecyclerView.Adapter<RestaurantLayoutViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantLayoutViewHolder {
        // Both branches build the same holder from the same layout, so viewType 0 and any other
        // value give identical rows.
        return when (viewType) {
            0 -> RestaurantLayoutAViewHolderMain(ResponseHelpers.inflateRow(parent, R.layout.layout_a_main_item, parent, false, "inflate(...)"))
            else -> RestaurantLayoutAViewHolderMain(ResponseHelpers.inflateRow(parent, R.layout.layout_a_main_item, parent, false, "inflate(...)"))
        }
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RestaurantLayoutViewHolder, position: Int) {
        throw NullPointerException()
    }
}
