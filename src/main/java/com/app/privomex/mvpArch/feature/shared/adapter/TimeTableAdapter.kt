/*
 * Lists a restaurant's opening hours with one row per TimeTable, showing the day in upper case and
 * either the opening and closing times or a closed label. The nullable activity supplies the
 * layout inflater, the closed string and every row colour. A null timeTables list yields no rows,
 * and today's row gets the highlight background with white text.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.TimeTable
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.TimeTableViewHolder
import java.util.Locale

class TimeTableAdapter(
    activity: RestaurantDetailActivityK?,
    timeTables: List<TimeTable>?
) : androidx.recyclerview.widget.RecyclerView.Adapter<TimeTableViewHolder>() {

    private val activity: RestaurantDetailActivityK? = activity
    private val timeTables: List<TimeTable>? = timeTables

    /**
     * The views are looked up once here and stored on the holder, so binding only sets text and
     * colours.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeTableViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.restaurant_detail_show_time_row_item, parent, false
        )


        val timeTableViewHolder = TimeTableViewHolder(view)
        timeTableViewHolder.dayText = view.findViewById(R.id.day)
        timeTableViewHolder.hoursText = view.findViewById(R.id.hours)
        timeTableViewHolder.rowLayout = view.findViewById(R.id.layout_tablerow_bg)
        return timeTableViewHolder
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return timeTables?.size ?: 0
    }

    override fun onBindViewHolder(timeViewHolder: TimeTableViewHolder, position: Int) {
        val timeTable = timeTables?.get(position)
        val rowItem: View? = timeViewHolder.rowLayout
        val dayText: TextView? = timeViewHolder.dayText
        val hoursText: TextView? = timeViewHolder.hoursText
        val day: String? = timeTable?.day
        dayText?.text = day?.uppercase(Locale.getDefault())
        val detailsActivity: RestaurantDetailActivityK? = activity
        // A vendor-closed day shows the closed string in place of hours. Otherwise both times are
        // converted with toString and joined, so "10:00" and "22:00" become "10:00 - 22:00".
        if (timeTable != null && timeTable.isVendorClosed) {
            hoursText?.text = detailsActivity?.getString(R.string.restaurant_closed)
        } else {
            val sopeningTime: String = timeTable?.openingTime.toString()
            val sclosingTime: String = timeTable?.closingTime.toString()
            hoursText?.text = String.format("$sopeningTime - $sclosingTime")
        }

        // today's row is highlighted
        if (timeTable != null && timeTable.isToday && detailsActivity != null) {
            rowItem?.setBackgroundColor(detailsActivity.getColor(R.color.tablerow_bg))
            dayText?.setTextColor(detailsActivity.getColor(android.R.color.white))
            hoursText?.setTextColor(detailsActivity.getColor(android.R.color.white))
        } else if (detailsActivity != null) {
            rowItem?.setBackgroundColor(detailsActivity.getColor(android.R.color.white))
            dayText?.setTextColor(detailsActivity.getColor(R.color.text_primary))
            hoursText?.setTextColor(detailsActivity.getColor(R.color.text_primary))
        }

    }


}
