/*
 * Handles clicks on the add-to-cart sheet: caseId 0 adds the item, 1 closes the sheet, 2
 * increments and any other value decrements. The quantity is kept in sheet.quantity and mirrored
 * into the tvQuantity text field, which the user can also edit by hand, so each step re-reads the
 * field before it changes the count.
 */
package app.dialog.sheet

import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreAddToCartBottomSheet
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs

class StoreAddToCartHandler(private val sheet: StoreAddToCartBottomSheet, private val caseId: Int) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        when (caseId) {
            0 -> {
                // If the item needs age verification and the stored 18-plus flag is false, the
                // age-range sheet is shown instead, and nothing is added on this click.
                if (sheet.foodItem?.allowAgeVerification == true && !Prefs.getBoolean2("INTENT_IS_USER_18_PLUS", false)) {
                    AgeRangeBottomSheetFragment.newInstanceWithDefaultListener(PrefUtils.getAgeRange()?.id)
                            .show(sheet.childFragmentManager, "StoreAddToCartBottomSheet")
                } else {
                    // The raw text of the field is passed as a string, not sheet.quantity, so a
                    // typed value reaches the listener unparsed.
                    sheet.onAddListener?.invoke(sheet.foodItem?.productId, sheet.binding?.tvQuantity?.text.toString())
                }
            }
            1 -> {
                sheet.dismiss()
                KeyboardUtils(sheet.requireActivity()).hideKeyboard(sheet.binding?.mainLayout)
            }
            2 -> {
                // Reads the field rather than sheet.quantity, so typed edits count; non-numeric or
                // empty text falls back to the current sheet.quantity.
                sheet.quantity = (sheet.binding?.tvQuantity?.text.toString().toIntOrNull() ?: sheet.quantity) + 1
                // Writing the value back keeps the field and sheet.quantity in step before
                // updateAddButton reads them.
                sheet.binding?.tvQuantity?.setText(sheet.quantity.toString())
                sheet.updateAddButton()
            }
            else -> {
                sheet.quantity = sheet.binding?.tvQuantity?.text.toString().toIntOrNull() ?: sheet.quantity
                // Keeps the count from dropping below 1 through this button: field "3" becomes 2,
                // while field "1" stays 1 and the UI is left untouched.
                if (sheet.quantity != 1) {
                    sheet.quantity -= 1
                    sheet.binding?.tvQuantity?.setText(sheet.quantity.toString())
                    sheet.updateAddButton()
                }
            }
        }
    }
}
