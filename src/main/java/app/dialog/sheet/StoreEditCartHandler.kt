/*
 * Handles clicks on the edit-cart sheet for an item that is already in the cart. The count is
 * stored in sheet.cartQuantity and shown in tvQuantity, which the user can type into, so the
 * increment and decrement steps re-parse the field first. Confirm and remove report through the
 * sheet's callbacks, and only the close case dismisses the sheet itself.
 */
package app.dialog.sheet

import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeBottomSheetFragment
import com.app.foodmandu.mvpArch.feature.storeCartDialog.StoreEditCartBottomSheet
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs

/**
 * Click handler for the edit-cart sheet; caseId 0 confirm, 1 remove, 2 close, 3 increment,
 * any other value decrement.
 */
class StoreEditCartHandler(private val sheet: StoreEditCartBottomSheet, private val caseId: Int) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        when (caseId) {
            0 -> {
                // Items flagged for age verification open the age-range sheet when the stored
                // 18-plus flag is false, and the update is not sent on that click.
                if (sheet.foodItem?.allowAgeVerification == true && !Prefs.getBoolean2("INTENT_IS_USER_18_PLUS", false)) {
                    AgeRangeBottomSheetFragment.newInstanceWithDefaultListener(PrefUtils.getAgeRange()?.id)
                            .show(sheet.childFragmentManager, "StoreEditCartBottomSheet")
                } else {
                    // The field text is passed unparsed, and the keyboard is hidden but the sheet
                    // stays open, so closing it is left to whoever handles the callback.
                    sheet.onQuantityChanged?.invoke(sheet.foodItem?.productId, sheet.binding?.tvQuantity?.text.toString())
                    KeyboardUtils(sheet.requireActivity()).hideKeyboard(sheet.binding?.clContainer)
                }
            }
            1 -> {
                // Removal sends only the product id and ignores the quantity field.
                sheet.onItemChanged?.invoke(sheet.foodItem?.productId)
                KeyboardUtils(sheet.requireActivity()).hideKeyboard(sheet.binding?.clContainer)
            }
            2 -> {
                sheet.dismiss()
                KeyboardUtils(sheet.requireActivity()).hideKeyboard(sheet.binding?.clContainer)
            }
            3 -> {
                // Starts from the field text, so a hand-typed quantity is respected; non-numeric
                // text falls back to the current cart quantity.
                sheet.cartQuantity = (sheet.binding?.tvQuantity?.text.toString().toIntOrNull() ?: sheet.cartQuantity) + 1
                sheet.binding?.tvQuantity?.setText(sheet.cartQuantity.toString())
                // updatePlusButton runs after the field is rewritten, so it sees the new count.
                sheet.updatePlusButton()
            }
            else -> {
                sheet.cartQuantity = sheet.binding?.tvQuantity?.text.toString().toIntOrNull() ?: sheet.cartQuantity
                // Stops at 1: field "4" becomes 3, while field "1" leaves cartQuantity at 1 and
                // skips the UI update.
                if (sheet.cartQuantity != 1) {
                    sheet.cartQuantity -= 1
                    sheet.binding?.tvQuantity?.setText(sheet.cartQuantity.toString())
                    sheet.updatePlusButton()
                }
            }
        }
    }
}
