package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the menu rows, so one adapter can hold item rows and sub-category headers.
 */
open class RestaurantDetailMainVH(view: View) : RecyclerView.ViewHolder(view)
