/*
 * Holds the title and subtitle views of one child search row, found once when the holder is built,
 * plus the search listener the caller passes in; enabled is always true.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.universalSearch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.FoodItemSearchListener

class ChildAdapterUniversalSearchViewHolder(view: View, val foodItemSearchListener: FoodItemSearchListener) :
    RecyclerView.ViewHolder(view) {
    val titleText = view.findViewById<View>(R.id.childTitleText) as TextView
    val subtitleText = view.findViewById<View>(R.id.childSubtitleText) as TextView
    val enabled = true
}
