// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: spacing of list
// rows, asked row by row from the adapter.
package com.synevik.library.utils.views.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MarginItemDecoration(private val listener: Listener) : RecyclerView.ItemDecoration() {

    interface Listener {
        fun getItemSpacing(position: Int): Int
        fun getExtraOffset(position: Int): Int
        fun getItemMarginDp(position: Int): Int
        fun getTopSpacing(position: Int): Int
        fun getBottomSpacing(position: Int): Int
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val margin = listener.getItemMarginDp(position)
        outRect.left = margin
        outRect.right = margin
        outRect.top = (if (position == 0) listener.getTopSpacing(position) else listener.getItemSpacing(position) / 2) +
            listener.getExtraOffset(position)
        outRect.bottom = if (position == state.itemCount - 1) listener.getBottomSpacing(position)
        else listener.getItemSpacing(position) / 2
    }
}
