/*
 * Each button has its own callback without arguments, so no button index is passed.
 */
package com.app.foodmandu.model.listener

/**
 * The two buttons of a confirmation dialog.
 */
interface OnDialogClickListener {
    fun onPosClicked()

    fun onNegClicked()
}
