/*
 * Five preset chips and a typed amount feed one value. choose clears every chip, highlights the
 * picked one and copies its text into the amount field and selectedTip; the third chip is wired
 * through ClickDispatcher instead. When the sheet opens, currentTip is written back into the field
 * and selectedTip. Add tip validates the field, falling back to selectedTip, then calls
 * onTipSelected and closes.
 */
package com.app.foodmandu.mvpArch.feature.cart.riderTipBottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.task.ClickDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.BottomSheetRiderTipBinding
import com.app.foodmandu.model.listener.RiderTipListener
import com.app.foodmandu.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Picks a tip for the rider: one of five preset amounts or a typed one. The chosen amount goes to
 * the checkout's listener, which adds it to the last totals row.
 */
class RiderTipBottomSheetFragment(
    private val listener: RiderTipListener? = null,
    private val currentTip: String? = null,
) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and read through ?. everywhere.
     */
    var binding: BottomSheetRiderTipBinding? = null

    /** The amount that Add tip sends, kept equal to the amount field. */
    var selectedTip: String? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = BottomSheetRiderTipBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chips missing from the layout are dropped, so options holds only the views that exist.
        val options = listOfNotNull(
            binding?.rbTipFirst, binding?.rbTipSecond, binding?.rbTipThird, binding?.rbTipFourth, binding?.rbTipFifth
        )
        options.forEach { option ->
            if (option == binding?.rbTipThird) {
                option.setOnClickListener(ClickDispatcher(this, 23))
            } else {
                option.setOnClickListener { choose(option, options) }
            }
        }
        // A tip chosen before is shown selected again.
        if (!currentTip.isNullOrEmpty()) {
            binding?.etTipAmount?.setText(currentTip)
            selectedTip = currentTip
            // Only a chip whose text equals currentTip exactly is highlighted; any other amount
            // stays in the field with no chip chosen.
            options.firstOrNull { it.text.toString() == currentTip }?.let { selectTipOption(it) }
        }
        binding?.btnAddTip?.setOnClickListener {
            val typed = binding?.etTipAmount?.text?.toString()?.trim()
            // Text in the field wins over selectedTip; choose writes both, so they differ only
            // after typing.
            val tip = if (!typed.isNullOrEmpty()) typed else selectedTip
            // An empty value, text that is not a number, or an amount of 0 or less is refused. For
            // example, "abc" becomes 0.0 and shows the toast, while "20" passes.
            if (tip.isNullOrEmpty() || (tip.toDoubleOrNull() ?: 0.0) <= 0.0) {
                Util.showToast(context, "Please choose a tip amount")
                return@setOnClickListener
            }
            // The tip is sent as the trimmed text, not as a number.
            listener?.onTipSelected(tip)
            dismiss()
        }
    }

    private fun choose(option: TextView, options: List<TextView>) {
        // Every chip is cleared first, so at most one stays highlighted.
        options.forEach { deselectTipOption(it) }
        selectTipOption(option)
        val amount = option.text.toString()
        binding?.etTipAmount?.setText(amount)
        selectedTip = amount
    }

    companion object {
        /** Shows a preset amount as chosen. */
        fun selectTipOption(option: TextView?) {
            // Both helpers accept null and then do nothing.
            option?.isSelected = true
            option?.setBackgroundResource(R.drawable.bg_checkout_option_selected)
        }

        /** Shows a preset amount as not chosen. */
        fun deselectTipOption(option: TextView?) {
            option?.isSelected = false
            option?.setBackgroundResource(R.drawable.bg_checkout_option_default)
        }
    }
}
