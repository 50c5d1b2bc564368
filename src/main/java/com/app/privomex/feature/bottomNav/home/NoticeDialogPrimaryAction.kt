/*
 * A single-method callback, so a Kotlin lambda can serve as the action.
 */
package com.app.foodmandu.feature.bottomNav.home

/**
 * What the home notice dialog's main button does (the dialog is dismissed first).
 */
fun interface NoticeDialogPrimaryAction {
    fun onClick()
}
