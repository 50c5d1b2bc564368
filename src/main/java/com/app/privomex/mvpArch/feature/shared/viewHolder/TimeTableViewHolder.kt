/*
 * Holds an opening-hours row's views as plain settable fields, which stay null until the creating
 * adapter assigns them.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One opening-hours row; the adapter finds and sets the views when it creates the holder.
 */
class TimeTableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var dayText: TextView? = null
    var hoursText: TextView? = null
    var rowLayout: View? = null
}
