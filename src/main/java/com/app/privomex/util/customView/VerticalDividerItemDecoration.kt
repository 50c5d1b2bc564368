/*
 * Gives every item of a horizontal list except the last a right gap as wide as the divider. The
 * divider is drawn in that gap from the top padding edge to the bottom padding edge. With no
 * divider set, the list gets neither gaps nor lines.
 */
package com.app.foodmandu.util.customView

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] to the right of every item of a horizontal list except the last.
 */
class VerticalDividerItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * No constructor sets this, so it stays null until assigned and the list has no dividers until
     * then.
     */
    var divider: Drawable? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Views with no adapter position and the last item get no gap.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            // At least one pixel wide. For example, a ColorDrawable with an intrinsic width of -1
            // still gets a 1 px gap.
            outRect.right = drawable.intrinsicWidth.coerceAtLeast(1)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val top = parent.paddingTop
        // The line runs from the top padding to the height minus the bottom padding.
        val bottom = parent.height - parent.paddingBottom
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Skips the same items getItemOffsets gave no gap, so nothing is drawn over the last
            // item.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Drawn right after the child's right margin, inside the reserved gap.
            val left = child.right + params.rightMargin
            drawable.setBounds(left, top, left + drawable.intrinsicWidth.coerceAtLeast(1), bottom)
            drawable.draw(canvas)
        }
    }
}
