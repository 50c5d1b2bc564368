/*
 * A home-page row holder whose click handlers are lateinit and must be assigned after
 * construction, before any click reaches LayoutBVHClickListener.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import wiring.ElementClickCallback
import wiring.FragmentCallback

class LayoutBVH(view: View): RecyclerView.ViewHolder(view) {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var categoryClickHandler: ElementClickCallback
    lateinit var secondaryClickHandler: ElementClickCallback
    lateinit var seeMoreHandler: FragmentCallback
}
