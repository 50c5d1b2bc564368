/*
 * Shows a vendor's delivery hours in a bottom sheet whose layout is built in code: a padded
 * vertical column holding a title, a RecyclerView that lists vendorTimings through
 * DeliveryHourAdapter, and a Close button. Callers create it with newInstance, which sets the
 * timings before the view exists, because onCreateView hands the list to the adapter only once.
 * The timings live in a plain property and not in the fragment's arguments, so a copy rebuilt
 * after recreation has none, which is why onCreate dismisses it then.
 */
package com.app.foodmandu.feature.deliveryHours

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ClickDispatcher
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.mvpArch.feature.shared.adapter.DeliveryHourAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A vendor's delivery hours, one row a day (today highlighted), in a bottom sheet with a close
 * button.
 */
class DeliveryHoursBottomSheetFragment : BottomSheetDialogFragment() {

    /** The vendor's opening hours, by day. */
    var vendorTimings: List<VendorTimingDto?> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its timings, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // This is 16 dp in pixels: a density of 2.0 gives 32 and 1.5 gives 24, and toInt drops any
        // fraction.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = "Delivery Hours"
        root.addView(title)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // The adapter gets the list held at this moment, so assigning vendorTimings after the view
        // is built does not change the rows shown.
        list.adapter = DeliveryHourAdapter(context, vendorTimings)
        root.addView(list)
        val close = Button(context)
        close.text = "Close"
        close.setOnClickListener(ClickDispatcher(this, 1))
        root.addView(close)
        return root
    }

    fun onCloseButtonClicked() {
        dismiss()
    }

    companion object {
        /**
         * The timings are set right after construction, before the system can create the view.
         */
        fun newInstance(vendorTimings: List<VendorTimingDto?>): DeliveryHoursBottomSheetFragment {
            val fragment = DeliveryHoursBottomSheetFragment()
            fragment.vendorTimings = vendorTimings
            return fragment
        }
    }
}
