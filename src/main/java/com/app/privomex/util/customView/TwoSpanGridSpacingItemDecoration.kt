/*
 * Sets each cell's offsets from its adapter position alone: even positions are taken as the left
 * column, odd ones as the right column. Positions 0 and 1 form the first row.
 */
package com.app.foodmandu.util.customView

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps for a two-column grid: [spacing] pixels between the columns and below each row, half
 * of it at the outer edges.
 */
class TwoSpanGridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Integer division, so for example a spacing of 5 gives a half of 2 and an inner side of
        // 1.
        val half = spacing / 2
        // With spacing 16 the half is 8. A left cell gets 8 on the left and 4 on the right, a
        // right cell gets 4 and 8, and the gap between the two columns is 4 + 4 = 8.
        if (position % 2 == 0) {
            outRect.left = half
            outRect.right = half / 2
        } else {
            outRect.left = half / 2
            outRect.right = half
        }
        if (position < 2) outRect.top = half
        // Every cell, including those in the last row, gets the full spacing below it.
        outRect.bottom = spacing
    }
}
