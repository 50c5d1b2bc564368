/*
 * Holds one ChangePasswordRepository, created with the interactor, which the presenter reaches
 * through its interactor field.
 */
package com.app.foodmandu.mvpArch.feature.changePassword

import com.app.foodmandu.mvpArch.feature.repository.ChangePasswordRepository

/**
 * Owns the change-password repository (ApiSingleTask kind 18 sends the new password on it).
 */
class ChangePasswordInteractor {
    val repository = ChangePasswordRepository()
}
