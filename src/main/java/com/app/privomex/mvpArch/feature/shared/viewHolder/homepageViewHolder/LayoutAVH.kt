/*
 * A home-page row holder that receives its two ElementClickCallback handlers and its
 * FragmentCallback through the constructor and exposes them as read-only properties, with the
 * nested list view looked up once. LayoutAVHClickListener reads these handlers when an element or
 * see-more is clicked.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import wiring.ElementClickCallback
import wiring.FragmentCallback

class LayoutAVH(
    view: View,
    setEnclosingViewFunctionality: ElementClickCallback,
    categoryClickController: ElementClickCallback,
    setSeeMoreBehaviour: FragmentCallback
): RecyclerView.ViewHolder(view) {
    /**
     * Fixed for the holder's lifetime; unlike the other layout holders, these are set in the
     * constructor rather than assigned later.
     */
    val enclosingViewHandler = setEnclosingViewFunctionality
    val categoryClickHandler = categoryClickController
    val seeMoreHandler = setSeeMoreBehaviour
    val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)


}
