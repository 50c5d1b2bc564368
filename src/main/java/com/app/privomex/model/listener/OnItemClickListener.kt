/*
 * Passes only the row position; the implementer looks up the item itself.
 */
package com.app.foodmandu.model.listener

/**
 * A click on the row at position of a list.
 */
interface OnItemClickListener {
    fun onClick(position: Int)
}
