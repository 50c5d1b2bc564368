package com.app.foodmandu.feature.deliverySchedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dispatch.ClickDispatcher
import com.bumptech.glide.Glide

/**
 * Explains a product's delivery schedule (the label shown on its card): the schedule's icon,
 * title and description, read from the arguments DELIVERY_SCHEDULE_ICON / _TITLE / _DESC.
 */
class DeliveryScheduleDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        val icon = ImageView(context)
        val iconSize = (48 * context.resources.displayMetrics.density).toInt()
        root.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
        val title = TextView(context)
        root.addView(title)
        val description = TextView(context)
        root.addView(description)
        val close = Button(context)
        close.text = "OK"
        close.setOnClickListener(ClickDispatcher(this, 2))
        root.addView(close)

        val args = arguments
        title.text = args?.getString(ARG_TITLE) ?: ""
        description.text = args?.getString(ARG_DESC) ?: ""
        val iconUrl = args?.getString(ARG_ICON)
        if (iconUrl.isNullOrEmpty()) {
            icon.visibility = View.GONE
        } else {
            Glide.with(icon.context).load(iconUrl).into(icon)
        }
        return root
    }

    companion object {
        const val ARG_ICON = "DELIVERY_SCHEDULE_ICON"
        const val ARG_TITLE = "DELIVERY_SCHEDULE_TITLE"
        const val ARG_DESC = "DELIVERY_SCHEDULE_DESC"
    }
}
