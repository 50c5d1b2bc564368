/*
 * Builds its chips in onViewCreated from the filterOptions passed in and paints each one with
 * setChipSelected. Chip taps, the switch, Apply and Reset go through helper handler objects that
 * call back into this sheet's public fields and listeners. Apply writes the switch into
 * filterOptions, calls onApply and dismisses. Reset restores the defaults in place and calls
 * onReset, and the sheet stays open. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.app.foodmandu.mvpArch.feature.storeCartDialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.sheet.BottomSheetShowListener
import app.dialog.sheet.RxCallbackAdapter
import app.dialog.sheet.StoreFilterApplyHandler
import app.dialog.sheet.StoreFilterChipClickListener
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreFilterBottomSheetBinding
import com.app.foodmandu.model.restaurant.storeProduct.filterOption.FilterOptionResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The store's sort and filter sheet: one sort chip per sorting option (one selected at a time),
 * one chip per brand (any number selected) and the sold-out-last switch. The options' isSelected
 * flags are the sheet's state; Apply hands the options back to the screen, which reloads the
 * category with them, and Reset lets the screen go back to its defaults.
 */
class StoreFilterBottomSheet(
    @JvmField val filterOptions: FilterOptionResponse,
    private val onApply: (FilterOptionResponse) -> Unit,
    private val onReset: () -> Unit
) : BottomSheetDialogFragment() {

    /**
     * Lets the fragment manager recreate the sheet; such an instance has empty options and
     * callbacks that do nothing, so no choice from it reaches a screen.
     */
    constructor() : this(FilterOptionResponse(), {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its arguments, the sheet closes itself.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment never keeps views that
     * have been destroyed.
     */
    @JvmField var binding: StoreFilterBottomSheetBinding? = null

    /** The sort code picked when Apply was last pressed. */
    @JvmField var selectedSortCode: String? = filterOptions.sortingOptions.firstOrNull { it.isSelected }?.shortCode

    /** The brands picked when Apply was last pressed. */
    @JvmField var selectedBrandIds: ArrayList<Int?>? = ArrayList()

    /** The sold-out-last switch. */
    @JvmField var isFirstToggleChecked: Boolean = filterOptions.showSoldOutItemsAtBottom

    /** Apply: the chosen sort code, brands, sold-out-last switch and the second switch. */
    @JvmField val onApplyListener: (String?, ArrayList<Int?>?, Boolean, Boolean) -> Unit =
        { _, _, soldOutLast, _ ->
            filterOptions.showSoldOutItemsAtBottom = soldOutLast
            onApply(filterOptions)
            dismiss()
        }

    /**
     * Works in place on filterOptions, so the caller's object sees the defaults too. Every sort
     * option is cleared, then the one with code REL is selected if the list has one. All brands
     * are cleared and sold-out-last is switched on.
     */
    @JvmField val onResetListener: () -> Unit = {
        filterOptions.sortingOptions.forEach { it.isSelected = false }
        filterOptions.sortingOptions.firstOrNull { it.shortCode == DEFAULT_SORT }?.isSelected = true
        filterOptions.brandList.forEach { it.isSelected = false }
        filterOptions.showSoldOutItemsAtBottom = true
        onReset()
    }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because the base fragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens at the full screen height.
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheetBinding = StoreFilterBottomSheetBinding.inflate(inflater, container, false)
        binding = sheetBinding
        return sheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sheetBinding = binding ?: return

        // Clears earlier chips so that a recreated view does not show each option twice.
        sheetBinding.sortChipGroup.removeAllViews()
        for (option in filterOptions.sortingOptions) {
            val chip = Chip(requireContext())
            chip.text = option.title
            // The chip carries no option reference, but chips are added in list order, so a chip's
            // position in the group matches its option's position in sortingOptions.
            chip.setOnClickListener(StoreFilterChipClickListener(this, chip, 0))
            // The first look comes from the option's isSelected flag, so reopening the sheet shows
            // the last choice.
            setChipSelected(chip, option.isSelected)
            sheetBinding.sortChipGroup.addView(chip)
        }

        sheetBinding.brandChipGroup.removeAllViews()
        for (brand in filterOptions.brandList) {
            val chip = Chip(requireContext())
            chip.text = brand.title
            chip.setOnClickListener(StoreFilterChipClickListener(this, chip, 1))
            setChipSelected(chip, brand.isSelected)
            sheetBinding.brandChipGroup.addView(chip)
        }
        // With no brands, both the title and the group are GONE and take no space.
        val hasBrands = filterOptions.brandList.isNotEmpty()
        sheetBinding.brandTitleText.visibility = if (hasBrands) View.VISIBLE else View.GONE
        sheetBinding.brandChipGroup.visibility = if (hasBrands) View.VISIBLE else View.GONE

        // Set before the listener is attached, so this starting value does not fire it.
        sheetBinding.firstToggle.isChecked = filterOptions.showSoldOutItemsAtBottom
        sheetBinding.firstToggle.setOnCheckedChangeListener { _, _ -> StoreFilterApplyHandler(this, 2).invoke(null) }

        // Taps closer than 500 ms count once.
        RxView.clicks(sheetBinding.applyButton).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { RxCallbackAdapter(StoreFilterApplyHandler(this, 0), 9).call(null) }
        // Reset is throttled the same way: taps at 0, 300 and 600 ms trigger it twice, because the
        // 300 ms tap falls inside the first window.
        RxView.clicks(sheetBinding.resetButton).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { RxCallbackAdapter(StoreFilterApplyHandler(this, 1), 10).call(null) }
        sheetBinding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here keeps it from holding
        // dead views.
        binding = null
    }

    /** Paints a chip as selected (filled) or not (outlined). */
    fun setChipSelected(chip: Chip, selected: Boolean) {
        // The checked state and both colours are set together, so the state and the look always
        // agree.
        chip.isChecked = selected
        // Selected chips are filled with SELECTED_COLOR and get white text; unselected chips are
        // white with UNSELECTED_TEXT_COLOR text.
        chip.chipBackgroundColor = ColorStateList.valueOf(if (selected) SELECTED_COLOR else Color.WHITE)
        chip.setTextColor(if (selected) Color.WHITE else UNSELECTED_TEXT_COLOR)
    }

    companion object {
        /**
         * The code that onResetListener selects when the options are reset.
         */
        const val DEFAULT_SORT = "REL"
        private val SELECTED_COLOR = Color.parseColor("#E53935")
        private val UNSELECTED_TEXT_COLOR = Color.parseColor("#212121")
    }
}
