package com.app.foodmandu.mvpArch.feature.restaurantDetail.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the special-menu layout rows, so rows of different layouts share one adapter.
 */
open class RestaurantLayoutViewHolder(view: View) : RecyclerView.ViewHolder(view)
