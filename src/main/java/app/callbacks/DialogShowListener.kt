/*
 * Runs a step when a dialog is shown, chosen by an integer type fixed at construction. Type 0 only
 * marks BottomVideoController as showing. Every other type casts the dialog to BottomSheetDialog
 * and sets the behavior state of its sheet view.
 */
package app.callbacks

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout

import com.app.foodmandu.R
import com.gapps.library.ui.bottom_menu.BottomVideoController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melderel.utils.EmptyUtil

class DialogShowListener : DialogInterface.OnShowListener {
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    override fun onShow(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                BottomVideoController.isShowing = true
            }
            else -> {
                val sheet: FrameLayout? =
                    (dialog as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
                // Skipped when the dialog has no design_bottom_sheet view.
                if (EmptyUtil.isNotNull(sheet)) {
                    BottomSheetBehavior.from(sheet as View).state = 3
                }
            }
        }
    }
}
