/*
 * Holds one recommended food row whose stepper state lives on the holder itself, so its click
 * listeners read and write quantity when tapped.
 */
package com.app.foodmandu.feature.cart.recommendationDialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.recommendation.RecommendationBasketClickListener
import com.app.foodmandu.R

/**
 * One recommended food in the basket dialog with its own quantity stepper: the plus and minus
 * views (the same ids as the cart dialog's stepper) change [quantity], show it in [quantityText]
 * and tell [listener] the row's position and new quantity.
 */
class RecommendationBasketViewHolder(
    itemView: View,
    @JvmField val listener: BasketListener,
) : RecyclerView.ViewHolder(itemView) {

    /** How many of this food the user has picked; never below 0. */
    @JvmField
    var quantity: Int = 0

    /**
     * Null when the row's layout has no view with this id.
     */
    @JvmField
    val quantityText: TextView? = itemView.findViewById(R.id.quantityText)

    /**
     * Listeners are attached once per holder, not per bind, so a rebound row keeps them and the
     * old quantity unless the binder resets it; a missing stepper view gets no listener.
     */
    init {
        itemView.findViewById<View>(R.id.increaseQuantityImage)
            ?.setOnClickListener(RecommendationBasketClickListener(this, 0))
        itemView.findViewById<View>(R.id.decreaseQuantityImage)
            ?.setOnClickListener(RecommendationBasketClickListener(this, 1))
    }

    /** Receives the stepper changes of a recommended food. */
    interface BasketListener {
        fun onAddClicked(position: Int, quantity: Int)

        fun onMinusClicked(position: Int, quantity: Int)
    }
}
