/*
 * Cart list of one restaurant's foods. It owns its food list and binds rows through
 * CartItemViewHolder, and leaves the actions to helper listeners. A removal runs through the
 * confirmation handler with kind 3. Once the food is gone, ItemDismissCallback drops its local
 * rows and calls removeItem with the saved position. That callback also reads restaurantId to find
 * the restaurant's cart and delete it when it is empty.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SwitchClickListener
import app.callbacks.ActiveOrderClickListener
import app.cart.actions.ConfirmDialogHandler
import com.app.foodmandu.databinding.ItemCartItemBinding
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.util.Util

/**
 * The foods of one restaurant's cart, for signed-in users and guests alike. A tap on an available
 * food reports its position; the comment icon shows the comment; the remove button asks for
 * confirmation (ConfirmDialogHandler 3), which removes the food locally or on the server.
 */
class CartItemAdapterNew(
    private val context: Context,
    @JvmField val restaurantId: String,
    @JvmField val items: ArrayList<Food>,
    @JvmField val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<CartItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder =
        CartItemViewHolder(ItemCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        // The food is captured at bind time and used by the row-tap listener below.
        val food = items[position]
        holder.bind(food)
        // SwitchClickListener 5 passes the row on only when the food is available.
        holder.binding.itemLayout.setOnClickListener { SwitchClickListener(food, 5, itemClickListener, holder).onClick(it) }
        holder.binding.commentIcon.setOnClickListener(ActiveOrderClickListener(food, context, holder))
        holder.binding.deleteIcon.setOnClickListener {
            // The position is read at tap time; removeItem and resetItem check it against the list
            // before using it.
            Util.showConfirmDialog(context, "Remove this item from the cart?", ConfirmDialogHandler(holder.bindingAdapterPosition, 3, this))
        }
    }

    override fun getItemCount(): Int = items.size

    /** Draws a row again, for example after a removal that was not confirmed. */
    fun resetItem(position: Int) {
        // An out-of-range position, such as -1 after the row has left the adapter, redraws the
        // whole list.
        if (position in items.indices) notifyItemChanged(position) else notifyDataSetChanged()
    }

    /**
     * Called after a successful removal. With three foods and position 1, only the middle food is
     * removed and animates out. Position 3 or -1 leaves items unchanged and redraws the whole
     * list.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        } else {
            notifyDataSetChanged()
        }
    }
}
