package com.app.foodmandu.mvpArch.feature.shared.viewHolder.cartSubTotalVH

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the cart total rows (totals and rider tip), so one adapter can hold both.
 */
open class CartTotalMainVH(view: View) : RecyclerView.ViewHolder(view)
