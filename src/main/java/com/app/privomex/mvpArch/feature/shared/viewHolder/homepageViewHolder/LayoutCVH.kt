/*
 * A home-page row holder with two lateinit click handlers that must be set before
 * LayoutCVHClickListener forwards a click.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import wiring.ElementClickCallback

class LayoutCVH(view: View): RecyclerView.ViewHolder(view) {
    /**
     * Reading these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var categoryClickHandler: ElementClickCallback
    lateinit var secondaryClickHandler: ElementClickCallback
}
