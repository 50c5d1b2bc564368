/*
 * Shows the cart's total rows and, optionally, one rider-tip row. Positions live in two spaces:
 * adapter positions, which count the tip row, and indexes into totals, which do not. tipPosition
 * and totalIndex convert between the two. The tip row uses CartTipsVH, and every other row uses
 * CartTotalVH. riderTip can be replaced from outside, and the tip row shows the new value the next
 * time it is bound.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartSubTotal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.task.ClickDispatcher
import app.callbacks.ActiveOrderClickListener
import com.app.foodmandu.R
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.listener.RiderTipListener
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH.CartTipsVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH.CartTotalMainVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH.CartTotalVH
import com.synevik.library.ui.screens.chats_list.ActionDispatcher

/**
 * The cart's totals, one row each (label and amount; an info icon opens a row's explanation), and,
 * when the cart allows it, the rider-tip row just before the last (grand total) row: the tip
 * amount, which opens the tip choice, and a cross that cancels the tip.
 */
class CartSubTotalAdapter(
    @JvmField val context: Context,
    private val totals: List<ShoppingCartTotals>,
    private val showRiderTipSection: Boolean,
    riderTip: String?,
    @JvmField val riderTipListener: RiderTipListener,
    // Runs with the current tip when the tip amount is tapped.
    @JvmField val clickListener: (Any?) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<CartTotalMainVH>() {

    /** The rider tip shown in the tip row, as text; null or empty when there is none. */
    var riderTip: String? = riderTip

    /** What a tap on the tip amount hands on: the current tip. */
    val item: String?
        get() = riderTip

    /**
     * With tips on, the tip row takes position totals.size - 1, which pushes the last total to
     * totals.size. For example, 4 totals put the tip at 3 and the grand total at 4. With no totals
     * the tip is at 0 and is the only row. Without tips the value is -1, which matches no
     * position.
     */
    private val tipPosition: Int
        get() = if (showRiderTipSection) (totals.size - 1).coerceAtLeast(0) else -1

    /**
     * Only the single tip position gets TYPE_TIP; every other position is a total.
     */
    override fun getItemViewType(position: Int): Int = if (position == tipPosition) TYPE_TIP else TYPE_TOTAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartTotalMainVH {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TIP) {
            val view = inflater.inflate(R.layout.item_cart_rider_tip, parent, false)
            // The listeners are attached once, when the holder is created, not on each bind. The
            // amount's listener reads item only when it is tapped, so a riderTip changed later is
            // still handed on.
            val holder = CartTipsVH(view, riderTipListener, ActionDispatcher(this, 7))
            // ActionDispatcher 7 hands the current tip to clickListener; ClickDispatcher 22
            // cancels it through the tip listener.
            view.findViewById<View>(R.id.txtAmount).setOnClickListener { ActionDispatcher(this, 7).invoke(item) }
            view.findViewById<View>(R.id.imgInfo).setOnClickListener(ClickDispatcher(this, 22))
            holder
        } else {
            CartTotalVH(inflater.inflate(R.layout.item_cart_sub_total, parent, false))
        }
    }

    override fun onBindViewHolder(holder: CartTotalMainVH, position: Int) {
        val view = holder.itemView
        if (holder is CartTipsVH) {
            val tip = item
            // A tip of "50" reads "Rs. 50". A null or empty tip shows "Add tip" and hides the
            // cancel cross.
            view.findViewById<TextView>(R.id.txtAmount).text = if (tip.isNullOrEmpty()) "Add tip" else "Rs. $tip"
            view.findViewById<View>(R.id.imgInfo).visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Returns here so the tip row never falls through to the total binding below.
            return
        }
        // A position with no matching total returns before any view is touched.
        val total = totals.getOrNull(totalIndex(position)) ?: return
        view.findViewById<TextView>(R.id.txt_subtotal).text = total.label ?: ""
        view.findViewById<TextView>(R.id.txt_total).text = total.value ?: ""
        val info = view.findViewById<ImageView>(R.id.imv_ic_info)
        // The icon's listener is cleared as well as hidden, because a recycled holder could still
        // carry an earlier row's listener.
        if (total.description.isNullOrEmpty()) {
            info.visibility = View.GONE
            info.setOnClickListener(null)
        } else {
            info.visibility = View.VISIBLE
            // ActiveOrderClickListener kind 19 receives this total when the icon is tapped.
            info.setOnClickListener(ActiveOrderClickListener(this, total, 19))
        }
    }

    /**
     * Adds one row when tips are shown, so 4 totals give 5 rows.
     */
    override fun getItemCount(): Int = totals.size + if (showRiderTipSection) 1 else 0

    /**
     * Positions after the tip row shift back by one. With 4 totals the tip is at 3, so position 4
     * maps to totals[3] and positions 0–2 map to themselves. When tipPosition is -1 nothing
     * shifts.
     */
    private fun totalIndex(position: Int): Int =
        if (tipPosition in 0 until position) position - 1 else position

    companion object {
        private const val TYPE_TOTAL = 0
        private const val TYPE_TIP = 1
    }
}
