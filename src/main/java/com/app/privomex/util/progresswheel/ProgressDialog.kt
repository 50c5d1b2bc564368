/*
 * Shows one non-cancelable, transparent progress dialog that all instances share through the
 * companion. The constructor builds it only when none exists. show rebuilds it when it belongs to
 * a different activity. The companion's dismiss drops the reference, so the next constructor
 * builds a fresh one. The context must be an Activity, or the casts throw.
 */
package com.app.foodmandu.util.progresswheel

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.app.foodmandu.R

class ProgressDialog(private val mContext: Context) {
    init {
        // A finishing activity or an existing dialog skips the build, so a second instance reuses
        // the first one's dialog.
        if (!(mContext as Activity).isFinishing && dialog == null) {
            dialog = Dialog(mContext, R.style.Theme_AppCompat_Dialog_Transparent)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.progress_dialog)
            if (dialog!!.window != null) {
                dialog!!.window!!.setBackgroundDrawable(
                    ColorDrawable(
                        mContext.getColor(
                            R.color.transparent_white
                        )
                    )
                )
            }
            dialog!!.setCancelable(false)
        }
    }

    /**
     * Puts the shared dialog on screen over this activity. A dialog left over from another
     * activity is dropped and built again for this one.
     */
    fun show() {
        val activity = mContext as Activity
        if (activity.isFinishing) return
        val shared = dialog
        if (shared != null && ownerOf(shared) !== activity) {
            try {
                shared.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog = null
            // Called for its side effect: the constructor fills the companion field with a dialog
            // bound to this activity.
            ProgressDialog(activity)
        }
        val current = dialog ?: return
        if (current.isShowing) return
        try {
            current.show()
        } catch (e: Exception) {
            // A failed show drops the reference so that the next instance builds a new dialog.
            dialog = null
            e.printStackTrace()
        }
    }

    private fun ownerOf(shared: Dialog): Context? {
        var context: Context? = shared.context
        // The dialog's context can wrap the activity in ContextWrappers. Unwrapping stops at the
        // first Activity, or returns the innermost context if there is none.
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        return context
    }

    companion object {
        private var dialog: Dialog? = null

        fun dismiss() {
            if (dialog != null && dialog!!.isShowing) {
                try {
                    dialog!!.dismiss()
                } catch (e: IllegalArgumentException) {
                    dialog = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The reference is cleared whatever dismiss did. A dialog that is not showing is
                // kept.
                dialog = null
            }
        }
    }
}
