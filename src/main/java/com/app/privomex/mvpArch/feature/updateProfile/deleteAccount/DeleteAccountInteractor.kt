/*
 * Creates one DeleteAccountRepository per interactor and exposes it under two names.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount

import com.app.foodmandu.feature.shared.repository.DeleteAccountRepository

/**
 * Owns the delete-account repository: the form (TokenSingleOnSubscribe kind 25) and the deletion
 * (ApiSingleTask kind 7).
 */
class DeleteAccountInteractor {
    /**
     * Created once; deleteAccountRepository returns this instance.
     */
    val repository = DeleteAccountRepository()

    /** The same repository, under the name the form step reads. */
    val deleteAccountRepository: DeleteAccountRepository
        get() = repository
}
