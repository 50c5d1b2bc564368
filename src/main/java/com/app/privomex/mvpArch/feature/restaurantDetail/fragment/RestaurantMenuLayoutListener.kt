/*
 * Reveals the fragment's menu one page per global layout pass by appending to visibleItems and
 * notifying the adapter. Once every item is visible, it detaches itself and, if a scroll target is
 * pending, repeats scrollToItem after one second.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.fragment

import android.view.ViewTreeObserver

class RestaurantMenuLayoutListener(private val fragment: RestaurantMenuFragment) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    if (fragment.menuItems.isEmpty()) return

    if (fragment.menuItems.size == fragment.visibleItems.size) {
      fragment.binding?.recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

      if (fragment.scrollPosition >= 0) {
        fragment.binding?.recyclerView?.postDelayed({
          fragment.scrollToItem(fragment.scrollPosition)
        }, 1000)
      }
    } else {
      fragment.page += 1

      val start = fragment.visibleItems.size
      // With 25 items, page 2 gives end 20 and adds items 10 to 19; page 3 gives end 25.
      val end = Math.min(fragment.page * fragment.pageSize, fragment.menuItems.size)

      if (start < end) {
        val newItems = fragment.menuItems.subList(start, end)
        fragment.visibleItems.addAll(newItems)
        fragment.adapter?.notifyItemRangeInserted(start, newItems.size)
      }

      if (fragment.visibleItems.size == fragment.menuItems.size) {
        fragment.binding?.recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        if (fragment.scrollPosition >= 0) {
          fragment.binding?.recyclerView?.postDelayed({
            fragment.scrollToItem(fragment.scrollPosition)
          }, 1000)
        }
      }
    }
  }
}
