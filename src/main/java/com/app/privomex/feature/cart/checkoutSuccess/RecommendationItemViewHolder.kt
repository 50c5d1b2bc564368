/*
 * Binds one recommended product card; its click listener carries the holder and the item.
 */
package com.app.foodmandu.feature.cart.checkoutSuccess

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem

/**
 * One product card recommended after checkout; a tap hands the card's link to [listener].
 */
class RecommendationItemViewHolder(
    view: View,
    val listener: OnRecommendationClickListener,
) : RecyclerView.ViewHolder(view) {

    /** A recommendation card was tapped; [link] is where it leads. */
    fun interface OnRecommendationClickListener {
        fun onRecommendationClick(link: String?)
    }

    /**
     * Each bind replaces the click listener, so a recycled holder acts on its current item.
     */
    fun bind(item: RecommendationItem) {
        itemView.setOnClickListener(ActiveOrderClickListener(this, item, 20))
    }
}
