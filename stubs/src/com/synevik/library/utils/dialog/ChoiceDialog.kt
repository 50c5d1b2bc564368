// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's
// two-button question dialog (for example "delete this message?"). The buttons go through
// ChoiceDialogClickListener: the positive one runs the action and dismisses, the negative one cancels.
package com.synevik.library.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.callbacks.ChoiceDialogClickListener

class ChoiceDialog(
    context: Context,
    title: CharSequence?,
    message: CharSequence?,
    positiveText: CharSequence = context.getString(android.R.string.ok),
    negativeText: CharSequence = context.getString(android.R.string.cancel),
) : Dialog(context) {

    /** The positive action: runs when the positive button is pressed; the dialog is dismissed afterwards. */
    @JvmField
    var a: (() -> Unit)? = null

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(Button(context).apply {
                text = negativeText
                setOnClickListener(ChoiceDialogClickListener(this@ChoiceDialog, b))
            })
            addView(Button(context).apply {
                text = positiveText
                setOnClickListener(ChoiceDialogClickListener(this@ChoiceDialog, BUTTON_POSITIVE))
            })
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding / 2)
            if (!title.isNullOrEmpty()) addView(TextView(context).apply {
                text = title
                textSize = 18f
            })
            if (!message.isNullOrEmpty()) addView(TextView(context).apply { text = message })
            addView(buttons)
        })
    }

    companion object {
        /** Listener id of the positive button. */
        const val BUTTON_POSITIVE = 0

        /** Listener id of the negative button (any id but the positive one cancels). */
        const val b = 1
    }
}
