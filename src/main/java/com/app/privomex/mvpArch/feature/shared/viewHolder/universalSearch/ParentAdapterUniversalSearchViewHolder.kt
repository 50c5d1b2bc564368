/*
 * Finds the views of one parent search result row once, when the holder is built, so binding code
 * can fill them without repeated lookups. These are an image, a title and subtitle, a container, a
 * view-all button and the nested childRecycler list. The listener is exposed as a plain Java field
 * through @JvmField.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.universalSearch

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.FoodItemSearchListener

class ParentAdapterUniversalSearchViewHolder(view: View, @JvmField val listener: FoodItemSearchListener) :
    RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.imageView)
    val titleText: TextView = view.findViewById(R.id.titleText)
    val subtitleText: TextView = view.findViewById(R.id.subtitleText)
    val childRecycler: RecyclerView = view.findViewById(R.id.childRecycler)
    val container: LinearLayout = view.findViewById(R.id.container)
    /** Opens the restaurant with all its matching foods. */
    val btnViewAll: View = view.findViewById(R.id.btnViewAll)
}
