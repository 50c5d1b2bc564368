/*
 * Gives sub-category rows both columns of the two-column grid and other rows one, reading
 * visibleItems at the adapter position.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

import androidx.recyclerview.widget.GridLayoutManager

class RestaurantMenuSpanSizeLookup(private val fragment: RestaurantMenuFragment) :
  GridLayoutManager.SpanSizeLookup() {
  override fun getSpanSize(position: Int): Int {
    return if (fragment.visibleItems.get(position).food.getType() != null && fragment.visibleItems.get(position).food.getType().equals("subCategory")) {
      2
    } else {
      1
    }
  }
}
