/*
 * A single-method callback; a Kotlin lambda can serve as this action.
 */
package com.app.foodmandu.feature.bottomNav.home

/**
 * What the home notice dialog's second button does (the dialog is dismissed after).
 */
fun interface NoticeDialogSecondaryAction {
    fun onClick()
}
