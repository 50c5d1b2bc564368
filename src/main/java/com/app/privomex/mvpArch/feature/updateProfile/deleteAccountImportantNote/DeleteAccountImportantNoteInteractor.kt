/*
 * Gives the delete-account notes screen its own DeleteAccountRepository.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote

import com.app.foodmandu.feature.shared.repository.DeleteAccountRepository

/**
 * Owns the repository the delete-account notes come from (ApiSingleTask kind 25).
 */
class DeleteAccountImportantNoteInteractor {
    /**
     * A new repository per interactor, not shared with DeleteAccountInteractor.
     */
    val repository = DeleteAccountRepository()
}
