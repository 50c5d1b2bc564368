/*
 * Opens a confirm prompt whose positive button calls dial. dial hands the trimmed number to the
 * dialler without placing the call.
 */
package com.app.foodmandu.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * The call prompt: asks before opening the dialler with a number.
 */
object DialogUtils {
    @JvmStatic
    fun showCallDialog(context: Context, phone: String) {
        // Nothing is shown when the context is no longer alive.
        if (!Util.isContextAlive(context)) return
        AlertDialog.Builder(context)
            .setMessage("Call $phone?")
            .setPositiveButton("Call") { dialog, _ ->
                dialog.dismiss()
                dial(context, phone)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Opens the dialler with the number filled in (nothing is called without the user). */
    @JvmStatic
    fun dial(context: Context, phone: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
            // When no Activity can be found from the context, the dial intent is started with
            // FLAG_ACTIVITY_NEW_TASK, which starting an activity from a context without one
            // requires.
            if (Util.findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no app handling ACTION_DIAL, are logged and nothing else happens.
            Log.w("DialogUtils", "No dialler to open", e)
        }
    }
}
