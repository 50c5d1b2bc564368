/*
 * Handles clicks on a store menu page's sign-in prompt: it closes the dialog and, for the positive
 * button, starts the login activity.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment

import android.content.DialogInterface
import android.content.Intent
import com.app.foodmandu.mvpArch.feature.login.LoginActivity

/**
 * The store menu's "please sign in" prompt: the positive button opens the login screen.
 */
class ShowLoginPromptListener(private val fragment: StoreMenuFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // If the fragment no longer has a context, nothing opens.
            val context = fragment.context ?: return
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
