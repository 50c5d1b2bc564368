/*
 * Handles the filter sheet's buttons: caseId 0 gathers the chip selections and applies them, 1
 * resets and closes the sheet, and any other value only records the first toggle. The selection
 * state is read from filterOptions, which the chip listeners keep up to date.
 */
package app.dialog.sheet

import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreFilterBottomSheet
import com.app.foodmandu.util.KeyboardUtils

class StoreFilterApplyHandler(private val sheet: StoreFilterBottomSheet, private val caseId: Int) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        when (caseId) {
            0 -> {
                // The last selected sort option wins; if none is selected, selectedSortCode keeps
                // its earlier value.
                for (i in sheet.filterOptions.sortingOptions) {
                    if (i.isSelected)
                        sheet.selectedSortCode = i.shortCode
                }
                // The brand list is rebuilt from scratch on each apply; if selectedBrandIds is
                // null, both clear and add are skipped and null is passed on.
                sheet.selectedBrandIds?.clear()
                for (i in sheet.filterOptions.brandList) {
                    if (i.isSelected)
                        sheet.selectedBrandIds?.add(i.id)
                }
                sheet.isFirstToggleChecked = sheet.binding?.firstToggle?.isChecked ?: false
                // The second toggle is read straight from the view and is not stored on the sheet.
                sheet.onApplyListener.invoke(sheet.selectedSortCode, sheet.selectedBrandIds, sheet.isFirstToggleChecked, sheet.binding?.secondToggle?.isChecked ?: false)
            }
            1 -> {
                sheet.onResetListener.invoke()
                sheet.dismiss()
                KeyboardUtils(sheet.requireActivity()).hideKeyboard(sheet.binding?.containerLayout)
            }
            else -> {
                sheet.isFirstToggleChecked = sheet.binding?.firstToggle?.isChecked ?: false
            }
        }
    }
}
