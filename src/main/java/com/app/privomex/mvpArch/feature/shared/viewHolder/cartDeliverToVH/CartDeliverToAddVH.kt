package com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartDeliverToVH

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The "add a delivery address" card at the end of the address list.
 */
class CartDeliverToAddVH(view: View) : RecyclerView.ViewHolder(view)
