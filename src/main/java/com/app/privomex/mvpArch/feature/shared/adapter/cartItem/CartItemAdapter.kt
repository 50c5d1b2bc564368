/*
 * Cart-screen list of one vendor's foods. The remove button goes to a confirmation dialog and the
 * comment icon to the comment dialog. Deletion is left to the base class, with kind 23.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import android.content.Context
import app.cart.actions.ConfirmDialogHandler
import com.app.foodmandu.model.Food
import com.app.foodmandu.util.Util

/**
 * The foods of a vendor's cart in the cart screen; the remove button asks for confirmation
 * (ConfirmDialogHandler 2) before the food leaves the server cart.
 */
class CartItemAdapter(
    context: Context,
    vendorId: Int?,
    items: ArrayList<Food>
) : CartFoodListAdapter(context, vendorId, items) {

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        holder.bind(items[position])
        holder.binding.deleteIcon.setOnClickListener {
            // The position is read when the button is tapped and handed to the handler. The base
            // class range checks cover a value that has gone stale or is -1.
            val row = holder.bindingAdapterPosition
            Util.showConfirmDialog(context, "Remove this item from the cart?", ConfirmDialogHandler(row, 2, this))
        }
        holder.binding.commentIcon.setOnClickListener {
            CartItemViewHolder.showComment(context, items.getOrNull(holder.bindingAdapterPosition)?.comment)
        }
    }

    override fun deleteKind(): Int = 23
}
