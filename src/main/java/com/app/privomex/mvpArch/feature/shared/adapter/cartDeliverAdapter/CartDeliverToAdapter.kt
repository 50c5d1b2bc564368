/*
 * Feeds the manage-delivery-address screen's list to a RecyclerView, with one row per saved
 * address and one trailing add-address row. Rows use only view types 0 and 1. The initial
 * selection is the first address whose isDefault() is true, and isShowSelection is passed to every
 * bind. A swipe detected by the ItemTouchHelper goes to fragment.confirmDelete. resetItem detaches
 * the helper and reattaches a fresh one, doing nothing if the adapter was never attached.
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
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH.CartDeliverToAddVH
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH.CartDeliverToViewHolder
import app.synevik.format.StaticHelpers
import java.util.ArrayList

class CartDeliverToAdapter(
    private val context: Context,
    private val userAddressDetails: ArrayList<UserAddressDetail>,
    val fragment: ManageDeliveryAddressFragment,
    private val addressListener: Any?,
    ) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),ItemTouchHelperAdapter{
    var recyclerView: RecyclerView? = null
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Public and read on every bind, so after changing it the rows must be rebound before the
     * change shows.
     */
    var isShowSelection:Boolean = false
    /**
     * Stays 0 when no address is default, or when the list is empty.
     */
    var selectedPosition : Int? = 0
    init {
        // Stops at the first default, so with several defaults the lowest index wins.
        for ((index, item) in userAddressDetails.withIndex()) {
            if (item.isDefault()) {
                selectedPosition = index
                break
            }
        }
    }

    /**
     * The swiped position is forwarded to the fragment, which handles the actual deletion.
     */
    override fun onItemDismiss(position: Int) {
        fragment.confirmDelete(position)
    }

    fun resetItem(position: Int) {
        recyclerView?.let { it.getChildAt(position)?.alpha = 1.0f }
        itemTouchHelper?.attachToRecyclerView(null)
       // The let skips reattaching when no RecyclerView has been stored yet.
       recyclerView?.let { onAttachedToRecyclerView(it) }
    }
    override fun getItemCount(): Int {
        // Plus one for the add-address row at position size.
        return userAddressDetails.size+1
    }

    /**
     * Example with 3 addresses: positions 0 to 2 give type 0, and position 3 gives type 1.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == userAddressDetails.size){
            return 1
        }
        return 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        val callback = SimpleItemTouchHelperCallback(this,context)
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelper = touchHelper
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only type 0 reaches this branch here, and only for position < size.
            if (holder.itemViewType == 0 || holder.itemViewType == 2){
                val currentUserAddress = userAddressDetails[position]
                holder.itemView.alpha = 1.0f
                val item = holder as CartDeliverToViewHolder
                // Unlike the checkout adapter, the selection flag comes from isShowSelection.
                item.bind(isShowSelection,currentUserAddress,fragment,position,selectedPosition?:0)
                // The address rows pass 4 and the add row passes 19, where the checkout adapter
                // uses 3 and 18.
                holder.itemView.setOnClickListener(
                    SwitchClickListener(
                        holder,
                        4,
                        this,
                        currentUserAddress
                    )
                )
            }
            else if (holder.itemViewType == 1 || holder.itemViewType == 3){
                holder.itemView.setOnClickListener(
                    ClickDispatcher(
                        this,
                        19
                    )
                )
            }



    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                viewHolder = CartDeliverToViewHolder(StaticHelpers.inflateFromParent(parent, R.layout.layout_manage_delivery_address_item,parent,false))
            }
            2 -> {
                viewHolder = CartDeliverToViewHolder(StaticHelpers.inflateFromParent(parent, R.layout.layout_checkout_delivery_address_item,parent,false))
            }

            else -> {
                // Catches type 1, the only other value getItemViewType returns.
                viewHolder = CartDeliverToAddVH(StaticHelpers.inflateFromParent(parent, R.layout.layout_cart_deliver_to_add_card,parent,false))
            }
        }

return viewHolder
    }



}
