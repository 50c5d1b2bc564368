/*
 * Fills one cart row from a Food and offers a static dialog for a food's comment. Several cart
 * adapters share it, and each sets its own click listeners on the binding.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.ItemCartItemBinding
import com.app.foodmandu.model.Food
import listeners.cart.CartItemDialogClickListener
import java.util.Locale

/**
 * One food of a cart: quantity, name (with a note when it is no longer available), the comment
 * icon when the user left a comment, the line's amount and a remove button.
 */
class CartItemViewHolder(@JvmField val binding: ItemCartItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(food: Food) {
        // The quantity is converted with toInt, because the %d format accepts only integer types.
        binding.quantityText.text = String.format(Locale.getDefault(), "%d x", food.quantity.toInt())
        binding.foodNameText.text = food.name ?: ""
        // Two decimals in the device locale, so 150.5 shows as "Rs. 150.50"; some locales use a
        // comma as the separator.
        binding.priceText.text = String.format(Locale.getDefault(), "Rs. %.2f", food.totalPrice)
        binding.unavailableText.visibility = if (food.available) View.GONE else View.VISIBLE
        // A null or empty comment hides the icon, so the icon appears only when there is text to
        // show.
        binding.commentIcon.visibility = if (food.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /** Read by the dialog listener so this class is loaded before it runs. */
        @JvmField val STABLE = 0

        /** Shows the comment the user left on a cart food. */
        @JvmStatic
        fun showComment(context: Context, comment: String?) {
            // A platform AlertDialog; a null comment shows an empty message, and the OK button
            // uses CartItemDialogClickListener.
            AlertDialog.Builder(context)
                .setTitle("Comment")
                .setMessage(comment ?: "")
                .setPositiveButton("OK", CartItemDialogClickListener())
                .show()
        }
    }
}
