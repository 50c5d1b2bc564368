/*
 * Binds each ShoppingCart in items to a row and, once attached to a RecyclerView, installs an
 * ItemTouchHelper for swipes. A tap calls listener with the cart's restaurant id and store flag; a
 * null listener ignores taps. A swipe passes the row's position and this adapter to a
 * ConfirmDialogHandler shown through Util.showConfirmDialog. That handler can therefore reach
 * items, fragment and the stored recyclerView after the user answers.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.shoppingCart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.cart.actions.ConfirmDialogHandler
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ItemShoppingCartBinding
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.shared.listeners.OnShoppingCartSelectedListener
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment
import com.app.foodmandu.util.Util
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * The user's carts, one row per vendor: logo, name, address, item count and total. A tap opens
 * that cart; a swipe asks whether to delete the whole cart (ConfirmDialogHandler 5), and a "No"
 * puts the row back.
 */
class ShoppingCartAdapterNew(
    private val context: Context?,
    @JvmField val items: List<Any?>
) : RecyclerView.Adapter<ShoppingCartAdapterNew.ShoppingCartHolder>() {

    /** Told which cart was picked; the carts screen itself. */
    @JvmField var listener: OnShoppingCartSelectedListener? = null

    /** The carts screen, when the listener is one: it runs the delete. */
    val fragment: ShoppingCartFragment?
        get() = listener as? ShoppingCartFragment

    /**
     * Set in onAttachedToRecyclerView together with itemTouchHelper. Both are null until the
     * adapter is attached, and a later attach replaces them.
     */
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var itemTouchHelper: ItemTouchHelper? = null

    class ShoppingCartHolder(val binding: ItemShoppingCartBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingCartHolder =
        ShoppingCartHolder(ItemShoppingCartBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ShoppingCartHolder, position: Int) {
        val cart = items.getOrNull(position) as? ShoppingCart ?: return
        holder.binding.vendorNameText.text = cart.vendorName ?: ""
        holder.binding.vendorAddressText.text = cart.vendorAddress ?: ""
        val count = cart.itemCount
        /**
         * 1 gives "1 Item" and 3 gives "3 Items"; 0 reads "0 Item".
         */
        holder.binding.itemCountText.text = if (count > 1) "$count Items" else "$count Item"
        /**
         * Two decimals in the default locale: 1234.5 shows as "Rs. 1234.50".
         */
        holder.binding.totalPriceText.text = String.format(Locale.getDefault(), "Rs. %.2f", cart.totalPrice)
        Glide.with(holder.binding.vendorLogoImage.context).load(cart.vendorLogo)
            .placeholder(R.drawable.ic_vendor_logo_placeholder).error(R.drawable.ic_vendor_logo_placeholder)
            .into(holder.binding.vendorLogoImage)
        /**
         * A reused row view keeps the alpha it was last given, so every bind resets it to fully
         * opaque.
         */
        holder.binding.root.alpha = 1f
        holder.binding.cartLayout.setOnClickListener {
            // The grocery store's cart opens the store's cart screen.
            val store = if (cart.vendorType.equals("STORE", ignoreCase = true)) "STORE" else ""
            listener?.onCartRestaurantSelected(cart.getmRestaurantId() ?: "", store)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // No drag directions and swipes both ways. onMove returns false, so rows can't be
        // reordered.
        val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read when the swipe ends. The dialog handler holds it until the
                // user answers.
                val position = viewHolder.bindingAdapterPosition
                Util.showConfirmDialog(context, "Delete this cart?", ConfirmDialogHandler(position, 5, this@ShoppingCartAdapterNew))
            }
        })
        itemTouchHelper = helper
        helper.attachToRecyclerView(recyclerView)
    }
}
