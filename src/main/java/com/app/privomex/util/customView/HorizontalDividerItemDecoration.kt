/*
 * Gives every row except the last a bottom gap as tall as the divider, then draws the divider
 * inside that gap across the list's inner width. With no divider, it adds no gap and draws
 * nothing. getItemOffsets and onDraw skip the same rows, so every drawn line has room reserved for
 * it.
 */
package com.app.foodmandu.util.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] under every row of a vertical list except the last. Made with a context, the
 * divider is the platform's list divider.
 */
class HorizontalDividerItemDecoration() : RecyclerView.ItemDecoration() {

    /**
     * Can be replaced or set to null after construction; null means no gaps and no drawing.
     */
    var divider: Drawable? = null

    /**
     * With a null context the divider stays null.
     */
    constructor(context: Context?) : this() {
        if (context != null) {
            // Reads the theme's listDivider attribute; the typed array is recycled right after the
            // read.
            val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
            divider = attributes.getDrawable(0)
            attributes.recycle()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view with no adapter position gets no gap. Position count - 1 is the last row, which
        // also gets none.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            // A drawable with no intrinsic height still gets a 1 px gap. For example, a
            // ColorDrawable reports -1 and so gets 1.
            outRect.bottom = drawable.intrinsicHeight.coerceAtLeast(1)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin, inside the gap reserved in
            // getItemOffsets.
            val top = child.bottom + params.bottomMargin
            drawable.setBounds(left, top, right, top + drawable.intrinsicHeight.coerceAtLeast(1))
            drawable.draw(canvas)
        }
    }
}
