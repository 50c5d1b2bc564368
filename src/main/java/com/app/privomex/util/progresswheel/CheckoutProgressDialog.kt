package com.app.foodmandu.util.progresswheel

import android.app.Dialog

/**
 * The checkout screen's own progress dialog, kept here so one dialog is shown at a time however
 * often the screen asks for it.
 */
object CheckoutProgressDialog {
    @JvmField
    var dialog: Dialog? = null
}
