/*
 * Passes both the tapped view and its row position to the implementer.
 */
package com.app.foodmandu.model.listener

import android.view.View

/**
 * A click on the view of the row at position.
 */
interface OnViewClickListener {
    fun onViewClick(view: View, position: Int)
}
