/*
 * Updates the filter sheet's chips when one is tapped, matching chips to options by title text.
 * caseId 0 treats sort chips as single-select, and any other value toggles brand chips
 * independently. After updating filterOptions, it repaints every chip in the group from that
 * state.
 */
package app.dialog.sheet

import android.view.View
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreFilterBottomSheet
import com.google.android.material.chip.Chip

class StoreFilterChipClickListener(private val sheet: StoreFilterBottomSheet, private val chip: Chip, private val caseId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> {
                for (i in sheet.filterOptions.sortingOptions) {
                    // Only the option whose title equals the tapped chip's text stays selected; if
                    // no title matches, all options end up unselected.
                    i.isSelected = i.title == chip.text
                }
                // The !! throws if binding or the chip group is null.
                for (i in 0 until sheet.binding?.sortChipGroup?.childCount!!) {
                    val t = sheet.binding?.sortChipGroup?.getChildAt(i) as Chip
                    val elm = sheet.filterOptions.sortingOptions.find { it.title == t.text }
                    sheet.setChipSelected(t, elm != null && elm.isSelected)
                }
            }
            else -> {
                // If no brand title matches the chip text, the state is left unchanged, but the
                // chips are still repainted.
                val filter = sheet.filterOptions.brandList.find { it.title == chip.text }
                if (filter != null) {
                    filter.isSelected = !filter.isSelected
                }
                for (i in 0 until sheet.binding?.brandChipGroup?.childCount!!) {
                    val t = sheet.binding?.brandChipGroup?.getChildAt(i) as Chip
                    // A chip with no matching brand is shown as unselected.
                    sheet.setChipSelected(t, sheet.filterOptions.brandList.find { it.title == t.text }?.isSelected == true)
                }
            }
        }
    }

}
