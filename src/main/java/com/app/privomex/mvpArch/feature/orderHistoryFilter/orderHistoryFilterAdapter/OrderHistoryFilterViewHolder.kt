/*
 * Holds the name text and check-mark image of one filter row, looked up once per inflated view so
 * each bind skips searching the view tree.
 */
package com.app.foodmandu.mvpArch.feature.orderHistoryFilter.orderHistoryFilterAdapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R

class OrderHistoryFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameText = view.findViewById<View>(R.id.textview_item_reward_level) as TextView
    val checkMark= view.findViewById<View>(R.id.img_check_mark) as ImageView
}
