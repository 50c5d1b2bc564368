/*
 * Creates one forgot-password repository with the interactor. Because the field is a val, the
 * presenter always reaches the same instance.
 */
package com.app.foodmandu.mvpArch.feature.forgotPasswordDialog

import com.app.foodmandu.mvpArch.feature.repository.ForgotPasswordDialogRepository

/**
 * Owns the forgot-password dialog's repository (ApiSingleTask kind 20 sends the reset on it).
 */
class ForgotPasswordDialogInteractor {
    val repository = ForgotPasswordDialogRepository()
}
