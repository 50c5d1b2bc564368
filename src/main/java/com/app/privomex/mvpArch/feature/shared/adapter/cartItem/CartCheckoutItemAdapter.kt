/*
 * Checkout version of the cart food list. Each food is bound through the shared view holder, and
 * four taps are forwarded to the screen's callbacks. Deletion stays with the base class, using
 * kind 22.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import android.content.Context
import com.app.foodmandu.model.Food

/**
 * The foods of the cart on the checkout screen. A tap on a row, a tap on its quantity, the remove
 * button and the comment icon each report the row's position.
 */
class CartCheckoutItemAdapter(
    context: Context,
    vendorId: Int?,
    items: ArrayList<Food>,
    private val onItemClick: (Int?) -> Unit,
    private val onQuantityClick: (Int?) -> Unit,
    private val onDeleteClick: (Int?) -> Unit,
    private val onCommentClick: (Int?) -> Unit
) : CartFoodListAdapter(context, vendorId, items) {

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        holder.bind(items[position])
        // bindingAdapterPosition is read at tap time, not at bind time. A row that moved reports
        // its current place, and a row that has left the adapter reports NO_POSITION (-1).
        holder.binding.itemLayout.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
        holder.binding.quantityText.setOnClickListener { onQuantityClick(holder.bindingAdapterPosition) }
        holder.binding.deleteIcon.setOnClickListener { onDeleteClick(holder.bindingAdapterPosition) }
        holder.binding.commentIcon.setOnClickListener {
            onCommentClick(holder.bindingAdapterPosition)
            // The callback runs before the dialog opens. getOrNull keeps a stale position from
            // throwing, and the dialog then shows an empty comment.
            CartItemViewHolder.showComment(context, items.getOrNull(holder.bindingAdapterPosition)?.comment)
        }
    }

    /**
     * deleteCartItem passes this kind to AppInfoDispatcher; CartItemAdapter uses 23.
     */
    override fun deleteKind(): Int = 22
}
