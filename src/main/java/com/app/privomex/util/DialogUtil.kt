/*
 * Builds standard AlertDialogs. Each builder first checks Util.isContextAlive and shows nothing
 * when that check fails. The two-button variants all go through showConfirmDialog and only change
 * how the answer is handed on. The phone choosers either return an index or open the dialler
 * through DialogUtils.dial.
 */
package com.app.foodmandu.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.model.listener.OnDialogClickListener
import com.app.foodmandu.util.callDialog.PhoneListAdapter

/**
 * Dialogs with a title and two buttons, and the phone number choosers.
 */
object DialogUtil {

    /** Two buttons answered through a DialogInterface listener (BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        listener: DialogInterface.OnClickListener
    ) {
        // Nothing is shown and the listener is never called when the check fails.
        if (!Util.isContextAlive(context)) return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, listener)
            .setNegativeButton(negativeText, listener)
            .show()
    }

    /** Two buttons; only the positive one does something. */
    @JvmStatic
    fun showConfirmationDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onPositive: () -> Unit
    ) {
        // The negative button only closes the dialog.
        showConfirmDialog(context, title, message, positiveText, negativeText) { dialog, which ->
            dialog.dismiss()
            if (which == DialogInterface.BUTTON_POSITIVE) onPositive()
        }
    }

    /** Two buttons answered through the app's OnDialogClickListener. */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        listener: OnDialogClickListener
    ) {
        showConfirmDialog(context, title, message, positiveText, negativeText) { dialog, which ->
            dialog.dismiss()
            // Any answer other than positive counts as negative; with only two buttons, that is
            // the negative one.
            if (which == DialogInterface.BUTTON_POSITIVE) listener.onPosClicked() else listener.onNegClicked()
        }
    }

    /** A list of phone numbers; the listener gets the index of the one picked. */
    @JvmStatic
    fun showPhoneChooser(context: Context, phones: List<String>, listener: DialogInterface.OnClickListener) {
        if (!Util.isContextAlive(context)) return
        // The "Cancel" button has no listener and only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle("Call")
            .setItems(phones.toTypedArray(), listener)
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** The support numbers; tapping one opens the dialler with it. */
    @JvmStatic
    fun showCallUsAlertDialog(context: Context, phones: List<String>) {
        if (!Util.isContextAlive(context)) return
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Still null until show returns. Taps can only happen after that, so dismiss reaches the
        // shown dialog.
        var dialog: AlertDialog? = null
        list.adapter = PhoneListAdapter(phones, object : PhoneListAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                dialog?.dismiss()
                // The position indexes the list given to the adapter.
                DialogUtils.dial(context, phones[position])
            }
        })
        dialog = AlertDialog.Builder(context)
            .setTitle("Call us")
            .setView(list)
            .setNegativeButton("Cancel", null)
            .show()
    }
}
