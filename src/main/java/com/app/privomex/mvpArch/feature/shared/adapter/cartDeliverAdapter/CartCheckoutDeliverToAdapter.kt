/*
 * Feeds the checkout screen's delivery-address list to a RecyclerView, with one row per saved
 * address and one trailing add-address row. Each address row is bound to the fragment with the
 * current selection and given a SwitchClickListener. The trailing row gets a ClickDispatcher. A
 * swipe detected by the ItemTouchHelper is passed to fragment.confirmDeleteFood. resetItem
 * restores a row after a cancelled swipe by detaching the helper and attaching a fresh one through
 * onAttachedToRecyclerView.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartDeliverAdapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SwitchClickListener
import app.api.task.ClickDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.feature.cart.util.ItemTouchHelperAdapter
import com.app.foodmandu.feature.cart.util.SimpleItemTouchHelperCallback
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH.CartDeliverToAddVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH.CartDeliverToViewHolder
import app.synevik.format.StaticHelpers
import java.util.ArrayList

class CartCheckoutDeliverToAdapter(
    private val context: Context,
    private val userAddressDetails: ArrayList<UserAddressDetail>,
    val fragment: CartCheckoutFragment,
    selectedPosition: Int,
    private val addressListener: Any?, ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),ItemTouchHelperAdapter{
    private var recyclerView: RecyclerView? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Fixed at true, so getItemViewType returns 2 for address rows and 3 for the last row, and
     * onCreateViewHolder picks the checkout layouts.
     */
    private val showAddButton:Boolean = true

    /**
     * The constructor parameter of the same name is not a property, so init copies it here; bind
     * receives 0 whenever this is null.
     */
    var selectedPosition: Int? = 0

    init {
        this.selectedPosition = selectedPosition
    }

    /**
     * Removes nothing itself: the swiped position goes to the fragment, which decides what happens
     * to the row.
     */
    override fun onItemDismiss(position: Int) {
        fragment.confirmDeleteFood(position)
    }

    /**
     * Requires that the adapter is already attached to a RecyclerView, because the last step uses
     * recyclerView!! and throws otherwise. getChildAt takes an index among the currently attached
     * child views.
     */
    fun resetItem(position: Int) {
        recyclerView?.let { it.getChildAt(position)?.alpha = 1.0f }
        itemTouchHelper?.attachToRecyclerView(null)
       onAttachedToRecyclerView(recyclerView!!)
    }
    /**
     * The extra slot is the add-address row, so an empty list still shows that one row.
     */
    override fun getItemCount(): Int {
        return userAddressDetails.size+1
    }

    /**
     * Example with 2 addresses: positions 0 and 1 give type 2, and position 2 (== size) gives type
     * 3.
     */
    override fun getItemViewType(position: Int): Int {
        if(showAddButton){
            if (position == userAddressDetails.size){
                return 3
            }
            return 2
        }else {
            if (position == userAddressDetails.size){
                return 1
            }
            return 0
        }
    }

    /**
     * Runs each time a RecyclerView attaches and from resetItem, building a new touch-helper
     * callback around this adapter every time.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        val callback = SimpleItemTouchHelperCallback(this, context)
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelper = touchHelper
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Types 0 and 2 only occur for position < size, so indexing the list here stays in
            // range.
            if (holder.itemViewType == 0 || holder.itemViewType == 2){
                val currentUserAddress = userAddressDetails[position]
                // Restores full opacity on a recycled holder, matching what resetItem does for a
                // row on screen.
                holder.itemView.alpha = 1.0f
                val item = holder as CartDeliverToViewHolder
               // The first argument is false, so checkout rows are always bound with that flag
               // off.
               item.bind(false,currentUserAddress,fragment,position,selectedPosition?:0)
                holder.itemView.setOnClickListener(
                    SwitchClickListener(
                        holder,
                        3,
                        this,
                        currentUserAddress
                    )
                )
            }
            else if (holder.itemViewType == 1 || holder.itemViewType == 3){
                holder.itemView.setOnClickListener(
                    ClickDispatcher(
                        this,
                        18
                    )
                )
            }



    }



    /**
     * Types 0 and 2 share one view holder class with different layouts; type 1 and every other
     * value get the add-address holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                viewHolder = CartDeliverToViewHolder(StaticHelpers.inflateFromParent(parent, R.layout.layout_manage_delivery_address_item,parent,false))
            }
            1 -> {
                viewHolder = CartDeliverToAddVH(StaticHelpers.inflateFromParent(parent, R.layout.layout_cart_deliver_to_add_card,parent,false))
            }
            2 -> {
                viewHolder = CartDeliverToViewHolder(StaticHelpers.inflateFromParent(parent, R.layout.layout_checkout_delivery_address_item,parent,false))
            }

            else -> {
                viewHolder = CartDeliverToAddVH(StaticHelpers.inflateFromParent(parent, R.layout.layout_checkout_add_address,parent,false))
            }
        }

return viewHolder
    }



}
