/*
 * Calls onLoadMore once when a downward scroll reaches the end of the scroll view's last child. It
 * then stays silent until the screen sets loading back to false.
 */
package com.app.foodmandu.util.customView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Asks for the next page when the nested scroll view holding a list reached its bottom.
 * [loading] is set when a page is asked for and cleared by the screen once it arrived.
 */
abstract class EndlessNestedScrollViewScrollListener(
    private val layoutManager: LinearLayoutManager
) : NestedScrollView.OnScrollChangeListener {

    var loading = false

    abstract fun onLoadMore()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Ignores upward or zero scrolls, a load already pending, and an empty list.
        if (scrollY <= oldScrollY || loading || layoutManager.itemCount == 0) return
        val content = v.getChildAt(v.childCount - 1) ?: return
        // The bottom is reached when scrollY equals content height minus viewport height, for
        // example 2000 - 800 = 1200.
        if (scrollY >= content.measuredHeight - v.measuredHeight) {
            loading = true
            onLoadMore()
        }
    }
}
