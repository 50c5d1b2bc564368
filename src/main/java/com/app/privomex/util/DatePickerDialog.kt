/*
 * DialogFragment around the platform DatePickerDialog. newInstance stores the listener and the
 * start date. setYearRange must run before the dialog is created. onCreateDialog builds the
 * picker, applies any year limits and sends the chosen date back together with this fragment.
 */
package com.app.foodmandu.util

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker shown as a fragment dialog; the chosen date goes to [OnDateSetListener] with the
 * dialog itself, so a listener serving two pickers tells them apart by the dialog's tag. Month
 * numbers start at 0, as in Calendar.
 */
class DatePickerDialog : DialogFragment() {

    fun interface OnDateSetListener {
        fun onDateSet(datePickerDialog: DatePickerDialog, year: Int, month: Int, day: Int)
    }

    /**
     * These fields are plain properties and are not saved in arguments, so a fragment rebuilt by
     * the system starts from zero values.
     */
    private var listener: OnDateSetListener? = null
    private var year = 0
    private var month = 0
    private var day = 0
    private var minYear = 0
    private var maxYear = 0

    /** Limits the picker to the years from minYear to maxYear. */
    fun setYearRange(minYear: Int, maxYear: Int) {
        this.minYear = minYear
        this.maxYear = maxYear
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A passed listener wins. Otherwise the host activity is used if it implements
        // OnDateSetListener, and if it does not, a pick is dropped.
        val callback = listener ?: activity as? OnDateSetListener
        val dialog = android.app.DatePickerDialog(requireContext(), { _, y, m, d ->
            callback?.onDateSet(this, y, m, d)
        }, year, month, day)
        // A value of 0 or less leaves that end open.
        if (minYear > 0) {
            val min = Calendar.getInstance()
            // For example, minYear 2000 gives the first of January at midnight local time as the
            // earliest day.
            min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0)
            dialog.datePicker.minDate = min.timeInMillis
        }
        if (maxYear > 0) {
            val max = Calendar.getInstance()
            // The last second of the year, so the thirty-first of December can still be picked.
            max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59)
            dialog.datePicker.maxDate = max.timeInMillis
        }
        return dialog
    }

    companion object {
        /** A picker opening on the given date. */
        @JvmStatic
        fun newInstance(listener: OnDateSetListener?, year: Int, month: Int, day: Int): DatePickerDialog {
            val picker = DatePickerDialog()
            picker.listener = listener
            picker.year = year
            picker.month = month
            picker.day = day
            return picker
        }

        /** A picker opening on today. */
        @JvmStatic
        fun newInstance(listener: OnDateSetListener?): DatePickerDialog {
            val today = Calendar.getInstance()
            // Calendar.MONTH is 0-based, matching the picker.
            return newInstance(listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        }
    }
}
