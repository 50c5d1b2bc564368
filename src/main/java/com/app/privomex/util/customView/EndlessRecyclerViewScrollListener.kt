/*
 * Watches downward scrolls of a linear list. It calls onLoadMore once the last visible row comes
 * within visibleThreshold rows of the item count. The loading flag blocks repeat calls until the
 * screen clears it.
 */
package com.app.foodmandu.util.customView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolled down to within [visibleThreshold] rows of its end.
 * [loading] is set when a page is asked for; the screen clears it once the page arrived, and no
 * further page is asked for meanwhile.
 */
abstract class EndlessRecyclerViewScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    var visibleThreshold = 5

    var loading = false

    /** The same flag as [loading], under the name some screens use. */
    var isLoading: Boolean
        get() = loading
        /**
         * JvmName gives Java callers the setter name setIsLoading.
         */
        @JvmName("setIsLoading") set(value) {
            loading = value
        }

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and layout passes with dy of 0 never trigger a load.
        if (dy <= 0 || loading) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // For example, with 20 items and a threshold of 5, loading starts once row 15 is visible,
        // since 15 + 5 >= 20.
        if (lastVisible + visibleThreshold >= layoutManager.itemCount) {
            loading = true
            onLoadMore()
        }
    }
}
