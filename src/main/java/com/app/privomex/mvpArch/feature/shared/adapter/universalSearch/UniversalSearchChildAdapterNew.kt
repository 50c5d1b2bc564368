/*
 * Lists one restaurant's food items, each with its name and a price formatted to two decimals.
 * Each adapter is built for a single parent row. A click therefore reports that row's index, fixed
 * at construction, together with the clicked item's current position to the shared listener.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.universalSearch

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.model.FoodItemDTO
import com.app.foodmandu.model.listener.FoodItemSearchListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.universalSearch.ChildAdapterUniversalSearchViewHolder

class UniversalSearchChildAdapterNew(
    private val foodItems: List<FoodItemDTO>,

    val position: Int,
    private val foodItemSearchListener: FoodItemSearchListener
) : RecyclerView.Adapter<ChildAdapterUniversalSearchViewHolder>() {
    override fun onBindViewHolder(holder: ChildAdapterUniversalSearchViewHolder, position: Int) {
        val foodItemDTO = foodItems[position]
        with(holder) {
            titleText.text = foodItemDTO?.name
            // For example, a price of 150.5 is shown as "Rs. 150.50".
            subtitleText.text = String.format("Rs. %.2f", foodItemDTO?.price)
            // Reports the parent row's position together with the clicked item's position
            holder.itemView.setOnClickListener {
                foodItemSearchListener.onChildItemClicked(
                    this@UniversalSearchChildAdapterNew.position,
                    holder.absoluteAdapterPosition, true
                )
            }
        }
    }

    override fun getItemCount() = foodItems.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildAdapterUniversalSearchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_universal_search_child_new, parent, false)
        return ChildAdapterUniversalSearchViewHolder(view, foodItemSearchListener)
    }
}
