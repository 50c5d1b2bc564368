/*
 * A category row holder with a lateinit click handler and see-more handler that must be set before
 * LayoutCategoryVHClickListener runs.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import wiring.ElementClickCallback
import wiring.FragmentCallback

class LayoutCategoryVH(view: View): RecyclerView.ViewHolder(view) {
    /**
     * Reading these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var categoryClickHandler: ElementClickCallback
    lateinit var seeMoreHandler: FragmentCallback
}
